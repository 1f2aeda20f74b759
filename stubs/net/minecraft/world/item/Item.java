// Stand-in for Minecraft's Item: only what the mod, its tests and the host example use.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class Item {
    private final Multimap<Attribute, AttributeModifier> mainHandModifiers;

    public Item(Multimap<Attribute, AttributeModifier> mainHandModifiers) {
        this.mainHandModifiers = mainHandModifiers;
    }

    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? mainHandModifiers : ImmutableMultimap.of();
    }
}
