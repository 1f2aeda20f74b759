/*
 * Runs the mod as the game would: one constructor call before all tests registers its handlers on
 * the shared event bus. Each test then writes a config into the temporary folder, loads it, posts
 * login or tooltip events and checks the config look-ups or the tooltip text. The bus, the item
 * registry and ConfigLoader are all static, so every test begins by calling configure, which
 * replaces the whole config left by the test before.
 */
package com.yourname.damageoverhaul;

import static org.junit.jupiter.api.Assertions.*;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.yourname.damageoverhaul.config.ConfigLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod as Forge joins it: constructed once, then driven by events on the bus. */
class DamageOverhaulModTest {

    /**
     * Static, so one folder serves every test in the class and each configure overwrites the same
     * file.
     */
    @TempDir
    static Path dir;

    /**
     * Left open at the end, so callers close it with "}" or add another section, such as display,
     * before the brace.
     */
    private static final String ITEMS = """
            {"weapons": {"t:all": {"damageDistribution": {"slash": 0.75, "pierce": 0.25}},
                         "t:zero": {"damageDistribution": {"slash": 1, "pierce": 0, "blunt": -0.5}},
                         "t:tagged": {"damageDistribution": {"slash": 1}}},
             "projectiles": {"t:all": {"damageDistribution": {"pierce": 1}}, "t:zero": {"damageDistribution": {"pierce": 0}}},
             "armors": {"t:all": {"resistances": {"slash": 15, "blunt": -10}}},
             "manaRepair": {"t:all": {"enabled": true, "manaPerDurability": 5},
                            "t:zero": {"enabled": false, "manaPerDurability": 5}}""";

    @BeforeAll
    static void startMod() {
        // Called only once, since each construction registers another instance's handlers on the
        // static bus.
        new DamageOverhaulMod();
    }

    private static void configure(String json) throws Exception {
        Files.writeString(dir.resolve("damageoverhaul.json"), json);
        // The file already exists here, so load reads it and never copies the shipped default over
        // it.
        ConfigLoader.load(dir);
    }

    /** A stack of an item registered under the id, with one main-hand attack damage modifier. */
    private static ItemStack stack(String id, double attack) {
        Multimap<Attribute, AttributeModifier> modifiers = ArrayListMultimap.create();
        modifiers.put(Attributes.f_22281_, new AttributeModifier(attack));
        // Registering under the same id again, as the tests do with t:all, replaces the earlier
        // item.
        return new ItemStack(Registry.m_122965_(BuiltInRegistries.f_257033_, new ResourceLocation(id), new Item(modifiers)));
    }

    private static List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        // The post runs the handlers before it returns, so lines is complete here, and getString
        // flattens each line with its appended parts.
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, lines));
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void loginSendsTheServerConfigToTheClient() throws Exception {
        configure("""
                {"damageTypes": ["slash"], "rangedDamageSource": "arrow", "display": {"showManaRepair": false},
                 "weapons": {"t:bare": {}},
                 "armors": {"t:plate": {"displayName": "Plate", "resistances": {"slash": 15}}},
                 "projectiles": {"t:bow": {"followDefault": true, "damageDistribution": {"pierce": 1}}},
                 "manaRepair": {"t:plate": {"enabled": true, "manaPerDurability": 7}}}""");
        // A ServerPlayer is needed so that the instanceof check in onPlayerLoggedIn passes and the
        // config is sent.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(new ServerPlayer()));

        ConfigLoader.WeaponDistribution bare = ConfigLoader.getWeaponDistribution(new ResourceLocation("t:bare"));
        // The empty "t:bare" entry is expected to come back with a null name and an empty map, not
        // a null one.
        assertNull(bare.displayName);
        assertEquals(Map.of(), bare.damageDistribution);
        ConfigLoader.ArmorResistance plate = ConfigLoader.getArmorResistance(new ResourceLocation("t:plate"));
        assertEquals("Plate", plate.displayName);
        assertEquals(Map.of("slash", 15F), plate.resistances);
        assertTrue(ConfigLoader.getAllProjectileConfigs().get(new ResourceLocation("t:bow")).followDefault);
        assertEquals(Map.of("pierce", 1F), ConfigLoader.getProjectileDistribution(new ResourceLocation("t:bow")));
        assertEquals(7, ConfigLoader.getManaRepairEntry(new ResourceLocation("t:plate")).manaPerDurability);
        assertEquals(List.of("slash"), ConfigLoader.getDamageTypes());
        assertEquals("arrow", ConfigLoader.getRangedDamageSource());
        assertFalse(ConfigLoader.showManaRepair());
        assertTrue(ConfigLoader.showArmorResistance());
    }

    @Test
    void tooltipShowsAllFourSectionsInOrder() throws Exception {
        configure(ITEMS + "}");
        // The amounts fit the attack plus one: (6 + 1) × 0.75 = 5.25, shown 5.3, and (6 + 1) ×
        // 0.25 = 1.75, shown 1.8, and one blank line ends each section but the last.
        assertEquals(List.of(
                "Damage Distribution:", "  Slash 5.3 (75%)", "  Pierce 1.8 (25%)", "",
                "Projectile Damage:", "  Pierce 100%", "",
                "Armor Resistance:", "  Slash +15.0%", "  Blunt -10.0%", "",
                "Mana Repair: Enabled", "  Costs 5 mana per durability point"), tooltip(stack("t:all", 6)));
    }

    @Test
    void tooltipRules() throws Exception {
        // For t:zero below, the same plus-one gives (0 + 1) × 1 = 1.0 for slash.
        configure(ITEMS + "}");
        // Zero and negative shares are hidden, an all-zero projectile map gives no title, and a
        // disabled mana entry shows only its status.
        assertEquals(List.of("Damage Distribution:", "  Slash 1.0 (100%)", "", "Mana Repair: Disabled"), tooltip(stack("t:zero", 0)));
        // The stack's own distribution wins over the config's.
        ItemStack stack = stack("t:tagged", 1);
        CompoundTag shares = new CompoundTag();
        shares.m_128350_("blunt", 1F);
        // m_41784_ creates the stack's tag where it is absent, and the key matches the one
        // ModComponents reads.
        stack.m_41784_().m_128365_("DamageDistribution", shares);
        // The tag's blunt share gives (1 + 1) × 1 = 2.0, and t:tagged has no other section, so no
        // blank line follows.
        assertEquals(List.of("Damage Distribution:", "  Blunt 2.0 (100%)"), tooltip(stack));
        // No melee section at zero attack damage.
        configure("{\"weapons\": {\"t:unarmed\": {\"damageDistribution\": {\"slash\": 1}}}}");
        // An attack of -1 brings the total to -1 + 1 = 0, so the tooltip gets no lines at all.
        assertEquals(List.of(), tooltip(stack("t:unarmed", -1)));
        // A display flag turns its section off.
        configure(ITEMS + ", \"display\": {\"showWeaponDistribution\": false, \"showArmorResistance\": false}}");
        assertEquals(List.of("Projectile Damage:", "  Pierce 100%", "", "Mana Repair: Enabled",
                "  Costs 5 mana per durability point"), tooltip(stack("t:all", 6)));
    }
}
