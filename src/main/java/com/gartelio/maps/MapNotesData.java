/*
 * Stores map marks for the server, keyed by map id, and reads and writes them as one named
 * saved-data tag. Marks are changed through add, replace and remove, each of which calls m_77762_
 * only when it succeeds. snapshot builds the per-map tag that both saving and network sync use.
 * Mark ids come from one counter shared by all maps.
 */
package com.gartelio.maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class MapNotesData extends SavedData {
    /**
     * Mark lists per map id. A list can stay empty after removals and is still saved in that
     * state.
     */
    private final Map<Integer, List<MapMark>> maps = new HashMap<>();
    /**
     * Next mark id to hand out. It is shared across every map and saved as NextId so ids stay
     * unique after a reload.
     */
    private int nextId = 1;

    public static MapNotesData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(
                MapNotesData::load, MapNotesData::new, "lazarusmaps_notes");
    }

    private static MapNotesData load(CompoundTag tag) {
        MapNotesData data = new MapNotesData();
        // A missing or non-positive NextId restarts at 1, keeping ids above 0. Edit relies on
        // this, since it treats a markId of 0 as an add.
        data.nextId = Math.max(1, tag.m_128451_("NextId"));
        // 10 is the compound tag type
        ListTag maps = tag.m_128437_("Maps", 10);
        for (int i = 0; i < maps.size(); i++) {
            CompoundTag entry = maps.m_128728_(i);
            int mapId = entry.m_128451_("MapId");
            // Negative map ids are skipped, and a repeated MapId replaces the list read earlier.
            if (mapId >= 0)
                data.maps.put(mapId, MapMark.fromTag(entry));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_("Version", 1);
        tag.m_128405_("NextId", this.nextId);
        ListTag maps = new ListTag();
        // Each map is written in the same shape that snapshot sends to clients, so load reads it
        // back entry by entry.
        this.maps.forEach((mapId, marks) -> maps.add(snapshot(mapId)));
        tag.m_128365_("Maps", maps);
        return tag;
    }

    public CompoundTag snapshot(int mapId) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("MapId", mapId);
        ListTag marks = new ListTag();
        for (MapMark mark : this.maps.getOrDefault(mapId, List.of()))
            marks.add(mark.save());
        tag.m_128365_("Marks", marks);
        return tag;
    }

    public boolean add(int mapId, MapMark mark) {
        if (!mark.valid())
            return false;
        List<MapMark> marks = this.maps.computeIfAbsent(mapId, ignored -> new ArrayList<>());
        // At most 256 marks per map, and a rejected add uses up no id.
        if (marks.size() >= 256)
            return false;
        // The mark object is stored as given, with its id overwritten.
        mark.id = this.nextId++;
        marks.add(mark);
        m_77762_();
        return true;
    }

    public boolean replace(int mapId, int markId, MapMark edited) {
        List<MapMark> marks = this.maps.get(mapId);
        if (marks == null || !edited.valid())
            return false;
        for (int i = 0; i < marks.size(); i++) {
            MapMark old = marks.get(i);
            if (old.id != markId)
                continue;
            // An edit may not change a mark's type, and a mismatch fails without touching the
            // list.
            if (old.type != edited.type)
                return false;
            // The stored mark keeps the old id whatever id the edited mark carried.
            edited.id = markId;
            marks.set(i, edited);
            m_77762_();
            return true;
        }
        return false;
    }

    public boolean remove(int mapId, int markId) {
        List<MapMark> marks = this.maps.get(mapId);
        // removeIf drops every mark with that id, and the method returns false when none matched.
        if (marks != null && marks.removeIf(mark -> mark.id == markId)) {
            m_77762_();
            return true;
        }
        return false;
    }
}
