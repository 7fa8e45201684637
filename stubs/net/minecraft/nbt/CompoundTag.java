// Stand-in for Minecraft 1.20.1, not the game: a missing or other-typed key reads as 0, "" or empty.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CompoundTag implements Tag {
    final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128405_(String key, int value) { values.put(key, value); }
    public void m_128359_(String key, String value) { values.put(key, value); }
    public void m_128356_(String key, long value) { values.put(key, value); }
    public void m_128365_(String key, Tag value) { values.put(key, value); }

    public void m_128408_(String key, List<Integer> value) {
        values.put(key, value.stream().mapToInt(Integer::intValue).toArray());
    }

    /**
     * An int is read only from an Integer; the game's getInt also reads any other numeric tag,
     * such as a long.
     */
    public int m_128451_(String key) {
        return values.get(key) instanceof Integer value ? value : 0;
    }

    public long m_128454_(String key) {
        return values.get(key) instanceof Long value ? value : 0L;
    }

    public String m_128461_(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public int[] m_128465_(String key) {
        return values.get(key) instanceof int[] value ? value : new int[0];
    }

    public ListTag m_128437_(String key, int type) {
        return values.get(key) instanceof ListTag list && (list.isEmpty() || Tag.type(list.get(0)) == type) ? list : new ListTag();
    }
}
