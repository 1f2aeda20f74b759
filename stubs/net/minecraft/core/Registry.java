// Stand-in for Minecraft's Registry: ids to values, in both directions.
package net.minecraft.core;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final BiMap<ResourceLocation, T> entries = HashBiMap.create();

    /** The id the value was registered under, or null. */
    public ResourceLocation m_7981_(T value) {
        return entries.inverse().get(value);
    }

    public static <T> T m_122965_(Registry<T> registry, ResourceLocation id, T value) {
        registry.entries.put(id, value);
        return value;
    }
}
