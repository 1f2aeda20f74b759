package com.yourname.damageoverhaul.registry;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * Data that a single stack carries in its tag, apart from its item's config entry.
 */
public class ModComponents {

    private static final String DAMAGE_DISTRIBUTION = "DamageDistribution";

    /**
     * The stack's own distribution, read from the compound "DamageDistribution" in its tag (damage
     * type to share), or null where the stack carries none.
     */
    public static Map<String, Float> getDamageDistribution(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(DAMAGE_DISTRIBUTION)) return null;
        CompoundTag shares = tag.m_128469_(DAMAGE_DISTRIBUTION);
        Map<String, Float> distribution = new LinkedHashMap<>();
        for (String type : shares.m_128431_()) {
            distribution.put(type, shares.m_128457_(type));
        }
        return distribution;
    }
}
