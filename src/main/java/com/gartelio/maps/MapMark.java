/*
 * Plain data for one map annotation, with CompoundTag conversion and validation. Coordinates sit
 * in points as flat x, y pairs on the 0..127 map grid. A stroke may hold many pairs, and each
 * other type exactly one. fromTag turns a received "Marks" list into marks, keeping only those
 * that valid accepts.
 */
package com.gartelio.maps;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public final class MapMark {

    public static final int STROKE = 0;
    public static final int NOTE = 1;
    public static final int DANGER = 2;
    public static final int SHELTER = 3;

    public int id;
    public int type;
    public int color;
    public String text = "";
    /**
     * Flat pairs: index 2n is x and 2n + 1 is y.
     */
    public final List<Integer> points = new ArrayList<>();

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("Id", id);
        tag.m_128405_("Type", type);
        tag.m_128405_("Color", color);
        tag.m_128359_("Text", text);
        tag.m_128408_("Points", points);
        return tag;
    }

    public static MapMark load(CompoundTag tag) {
        MapMark mark = new MapMark();
        mark.id = tag.m_128451_("Id");
        mark.type = tag.m_128451_("Type");
        mark.color = tag.m_128451_("Color");
        mark.text = tag.m_128461_("Text");
        for (int point : tag.m_128465_("Points")) mark.points.add(point);
        return mark;
    }

    public boolean valid() {
        if (type < STROKE || type > SHELTER || points.size() < 2 || points.size() > 512 || points.size() % 2 != 0
                || text.length() > 48 || type != STROKE && points.size() != 2) {
            return false;
        }
        for (int point : points) {
            if (point < 0 || point > 127) return false;
        }
        return true;
    }

    public static List<MapMark> fromTag(CompoundTag tag) {
        List<MapMark> result = new ArrayList<>();
        // 10 is the compound tag type
        ListTag list = tag.m_128437_("Marks", 10);
        // Reads at most 256 entries. Invalid ones are dropped silently.
        for (int i = 0; i < list.size() && i < 256; i++) {
            MapMark mark = load(list.m_128728_(i));
            if (mark.valid()) result.add(mark);
        }
        return result;
    }
}
