/*
 * Appends up to four optional sections to an item's tooltip on the client: melee damage split per
 * type, projectile damage split, armor resistance per type, and mana repair status. Each section
 * is gated by its own ConfigLoader display switch and by a lookup keyed on the item's
 * ResourceLocation, and the sections always run in that fixed order. A shared addedSection flag
 * makes every section after the first start with a separator line. getAttackDamage supplies the
 * base value that the weapon section multiplies by each ratio.
 */
package com.yourname.damageoverhaul.client;

import com.google.common.collect.Multimap;
import com.yourname.damageoverhaul.config.ConfigLoader;
import com.yourname.damageoverhaul.registry.ModComponents;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Client-only, and onItemTooltip is an instance method, so the event bus needs an instance of this
 * class registered rather than the class itself.
 */
@OnlyIn(Dist.CLIENT)
public class TooltipHandler {

    /**
     * ConfigLoader is queried on every event and nothing is cached here, so new or synced config
     * values show on the next tooltip build.
     */
    @SubscribeEvent
    public void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // Stops at once when stack.m_41619_() is true, leaving the tooltip untouched.
        if (stack.m_41619_()) return;

        ResourceLocation itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        // A null id ends the handler as well, since every lookup below is keyed on it.
        if (itemId == null) return;

        // Rows are appended to the event's own list in place, after whatever entries it already
        // holds when this runs.
        List<Component> tooltip = event.getToolTip();
        // Set once a section has written its rows, so each later section first adds
        // Component.m_237119_() as a separator.
        boolean addedSection = false;

        // ── 武器伤害比例信息 ──
        if (ConfigLoader.showWeaponDistribution()) {
            // The stack's own component is used first; the per-item config entry is consulted only
            // when that returns null or an empty map.
            Map<String, Float> distribution = ModComponents.getDamageDistribution(stack);
            if (distribution == null || distribution.isEmpty()) {
                ConfigLoader.WeaponDistribution wd = ConfigLoader.getWeaponDistribution(itemId);
                if (wd != null) {
                    distribution = wd.damageDistribution;
                }
            }

            if (distribution != null && !distribution.isEmpty()) {
                // Ratios become absolute numbers from this base; when it is 0 or below, for
                // example 1.0 plus a -1.0 modifier, the whole section including its title is
                // skipped.
                float baseDamage = getAttackDamage(stack);
                if (baseDamage > 0) {
                    if (addedSection) {
                        tooltip.add(Component.m_237119_());
                    }
                    tooltip.add(Component.m_237115_("tooltip.damageoverhaul.title")
                            .m_130940_(ChatFormatting.GOLD));

                    // 按比例从高到低排序后展示
                    List<Map.Entry<String, Float>> sorted = new ArrayList<>(distribution.entrySet());
                    // Descending by ratio, so the largest share is listed first.
                    sorted.sort((a, b) -> Float.compare(b.getValue(), a.getValue()));
                    for (Map.Entry<String, Float> entry : sorted) {
                        float ratio = entry.getValue();
                        // Shares of 0 or less get no row.
                        if (ratio <= 0) continue;
                        // With a base of 8.0 and a ratio of 0.75 this row reads 6.0 (75%); damage
                        // is formatted to one decimal and the percent is rounded, so 0.333 shows
                        // 33%.
                        float typeDamage = baseDamage * ratio;
                        String typeName = entry.getKey();
                        int percent = Math.round(ratio * 100);
                        // Each row is a two-space indent, the translated name under
                        // damageoverhaul.type.<key>, then the value and percent in separate
                        // colours.
                        tooltip.add(Component.m_237113_("  ")
                                .m_7220_(Component.m_237115_("damageoverhaul.type." + typeName)
                                        .m_130940_(ChatFormatting.YELLOW))
                                .m_7220_(Component.m_237113_(" "))
                                .m_7220_(Component.m_237113_(String.format("%.1f", typeDamage))
                                        .m_130940_(ChatFormatting.WHITE))
                                .m_7220_(Component.m_237113_(" (" + percent + "%)")
                                        .m_130940_(ChatFormatting.GRAY)));
                    }
                    addedSection = true;
                }
            }
        }

        // ── 弹射物/远程武器伤害比例信息 ──
        if (ConfigLoader.showProjectileDistribution()) {
            // An explicit projectile entry takes precedence even when its distribution is null or
            // empty; in that case the section is skipped rather than falling back to
            // getProjectileDistribution.
            ConfigLoader.ProjectileConfig projCfg = ConfigLoader.getAllProjectileConfigs().get(itemId);
            Map<String, Float> projDist = projCfg != null ? projCfg.damageDistribution : ConfigLoader.getProjectileDistribution(itemId);

            if (projDist != null && !projDist.isEmpty()) {
                // The title is written only when at least one share is above 0, so a map of nulls
                // and zeros adds nothing.
                boolean hasNonZero = false;
                for (Float v : projDist.values()) {
                    if (v != null && v > 0) { hasNonZero = true; break; }
                }
                if (hasNonZero) {
                    if (addedSection) {
                        tooltip.add(Component.m_237119_());
                    }
                    tooltip.add(Component.m_237115_("tooltip.damageoverhaul.projectile_title")
                            .m_130940_(ChatFormatting.LIGHT_PURPLE));

                    List<Map.Entry<String, Float>> sorted = new ArrayList<>(projDist.entrySet());
                    sorted.sort((a, b) -> Float.compare(b.getValue(), a.getValue()));
                    for (Map.Entry<String, Float> entry : sorted) {
                        float ratio = entry.getValue();
                        if (ratio <= 0) continue;
                        String typeName = entry.getKey();
                        // Only percentages are shown for projectiles, with no damage figure,
                        // because no base value is read here; 0.5 shows as 50%.
                        int percent = Math.round(ratio * 100);
                        tooltip.add(Component.m_237113_("  ")
                                .m_7220_(Component.m_237115_("damageoverhaul.type." + typeName)
                                        .m_130940_(ChatFormatting.YELLOW))
                                .m_7220_(Component.m_237113_(" "))
                                .m_7220_(Component.m_237113_(percent + "%")
                                        .m_130940_(ChatFormatting.AQUA)));
                    }
                    addedSection = true;
                }
            }
        }

        // ── 护甲减伤信息 ──
        if (ConfigLoader.showArmorResistance()) {
            ConfigLoader.ArmorResistance armor = ConfigLoader.getArmorResistance(itemId);
            if (armor != null && armor.resistances != null && !armor.resistances.isEmpty()) {
                // Unlike the ratio sections, any non-zero value counts, so a map holding only
                // negative values is still shown.
                boolean hasNonZero = false;
                for (Float v : armor.resistances.values()) {
                    if (v != null && v != 0) { hasNonZero = true; break; }
                }
                if (hasNonZero) {
                    if (addedSection) {
                        tooltip.add(Component.m_237119_());
                    }
                    tooltip.add(Component.m_237115_("tooltip.damageoverhaul.armor_title")
                            .m_130940_(ChatFormatting.AQUA));

                    List<Map.Entry<String, Float>> sorted = new ArrayList<>(armor.resistances.entrySet());
                    // Descending order puts positive values before negative ones.
                    sorted.sort((a, b) -> Float.compare(b.getValue(), a.getValue()));
                    for (Map.Entry<String, Float> entry : sorted) {
                        float resist = entry.getValue();
                        if (resist == 0) continue;
                        String typeName = entry.getKey();
                        // Positive values are red with an explicit plus and negatives green with
                        // the minus from formatting: 15.0 shows +15.0% and -10.0 shows -10.0%. The
                        // value is printed as stored, not multiplied by 100.
                        ChatFormatting color = resist > 0 ? ChatFormatting.RED : ChatFormatting.GREEN;
                        String sign = resist > 0 ? "+" : "";
                        tooltip.add(Component.m_237113_("  ")
                                .m_7220_(Component.m_237115_("damageoverhaul.type." + typeName)
                                        .m_130940_(ChatFormatting.YELLOW))
                                .m_7220_(Component.m_237113_(" ").m_130940_(ChatFormatting.GRAY))
                                .m_7220_(Component.m_237113_(sign + String.format("%.1f%%", resist))
                                        .m_130940_(color)));
                    }
                    addedSection = true;
                }
            }
        }

        // ── Mana 损坏修复信息 ──
        if (ConfigLoader.showManaRepair()) {
            ConfigLoader.ManaRepairEntry manaEntry = ConfigLoader.getManaRepairEntry(itemId);
            // Shown for any configured entry, enabled or not; only the status key and its colour
            // differ.
            if (manaEntry != null) {
                if (addedSection) {
                    tooltip.add(Component.m_237119_());
                }
                String statusKey = manaEntry.enabled
                        ? "tooltip.damageoverhaul.mana_repair.enabled"
                        : "tooltip.damageoverhaul.mana_repair.disabled";
                ChatFormatting statusColor = manaEntry.enabled ? ChatFormatting.GREEN : ChatFormatting.GRAY;
                tooltip.add(Component.m_237115_("tooltip.damageoverhaul.mana_repair.title")
                        .m_130940_(ChatFormatting.LIGHT_PURPLE)
                        .m_7220_(Component.m_237113_(" ").m_7220_(
                                Component.m_237115_(statusKey).m_130940_(statusColor))));
                // The cost line is added only for enabled entries, with manaPerDurability passed
                // as the translation argument.
                if (manaEntry.enabled) {
                    tooltip.add(Component.m_237113_("  ")
                            .m_7220_(Component.m_237110_("tooltip.damageoverhaul.mana_repair.cost",
                                            manaEntry.manaPerDurability)
                                    .m_130940_(ChatFormatting.GRAY)));
                }
            }
        }
    }

    /**
     * Starts at 1.0F and adds the m_22218_() value of every f_22281_ modifier from
     * m_41638_(EquipmentSlot.MAINHAND), all summed the same way; modifiers of 3.0 and 2.0 give
     * 6.0.
     */
    private float getAttackDamage(ItemStack stack) {
        float damage = 1.0F;
        Multimap<Attribute, AttributeModifier> mods =
                stack.m_41638_(EquipmentSlot.MAINHAND);
        for (AttributeModifier mod : mods.get(Attributes.f_22281_)) {
            damage += (float) mod.m_22218_();
        }
        return damage;
    }
}
