// Stand-in for the game's start in single player, as the host example: it constructs the mod, logs a
// player in (which syncs the config), then for each argument "namespace:path" or "namespace:path=ATTACK"
// registers an item under that id and prints the lines of its tooltip.
package net.minecraft.client.main;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.yourname.damageoverhaul.DamageOverhaulMod;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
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

public class Main {

    public static void main(String[] args) {
        new DamageOverhaulMod();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(new ServerPlayer()));
        for (String arg : args) {
            String[] parts = arg.split("=", 2);
            ResourceLocation id = new ResourceLocation(parts[0]);
            Multimap<Attribute, AttributeModifier> modifiers = ArrayListMultimap.create();
            if (parts.length > 1) modifiers.put(Attributes.f_22281_, new AttributeModifier(Double.parseDouble(parts[1])));
            Item item = Registry.m_122965_(BuiltInRegistries.f_257033_, id, new Item(modifiers));
            List<Component> lines = new ArrayList<>();
            MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(new ItemStack(item), lines));
            System.out.println(id);
            for (Component line : lines) System.out.println(line.getString());
        }
    }
}
