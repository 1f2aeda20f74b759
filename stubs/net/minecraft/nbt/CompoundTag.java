// Stand-in for Minecraft's CompoundTag: nested compounds and floats under string keys.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    /** The compound under the key, or a new empty one where there is none. */
    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public Set<String> m_128431_() {
        return values.keySet();
    }

    /** The float under the key, or 0 where there is none. */
    public float m_128457_(String key) {
        return values.get(key) instanceof Float f ? f : 0F;
    }

    public void m_128365_(String key, CompoundTag tag) {
        values.put(key, tag);
    }

    public void m_128350_(String key, float value) {
        values.put(key, value);
    }
}
