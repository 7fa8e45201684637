/*
 * Checks the mark rules without a game running: MapMark's validity limits and tag reading, and how
 * MapNotesData hands out ids, caps each map, and replaces or removes marks.
 */
package com.gartelio.maps;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

import org.junit.jupiter.api.Test;

class RulesTest {

    private static MapMark mark(int type, String text, List<Integer> points) {
        MapMark mark = new MapMark();
        mark.type = type;
        mark.text = text;
        mark.points.addAll(points);
        return mark;
    }

    @Test
    void markLimits() {
        // Coordinates come in x, y pairs from 0 to 127, with at most 512 values (256 points). An
        // odd count, no points, 128 or -1 all fail. A note holds up to 48 characters, a danger
        // takes exactly one point, and type 4 fails.
        assertTrue(mark(MapMark.STROKE, "", Collections.nCopies(512, 127)).valid());
        assertTrue(mark(MapMark.NOTE, "x".repeat(48), List.of(0, 0)).valid());
        assertFalse(mark(MapMark.STROKE, "", Collections.nCopies(514, 1)).valid());
        assertFalse(mark(MapMark.STROKE, "", List.of(1, 2, 3)).valid());
        assertFalse(mark(MapMark.STROKE, "", List.of()).valid());
        assertFalse(mark(MapMark.STROKE, "", List.of(1, 128)).valid());
        assertFalse(mark(MapMark.STROKE, "", List.of(-1, 1)).valid());
        assertFalse(mark(MapMark.NOTE, "x".repeat(49), List.of(0, 0)).valid());
        assertFalse(mark(MapMark.DANGER, "", List.of(1, 1, 2, 2)).valid());
        assertFalse(mark(4, "", List.of(1, 1)).valid());
    }

    @Test
    void fromTagSkipsInvalidMarksAndReadsAtMost256() {
        ListTag list = new ListTag();
        list.add(mark(MapMark.SHELTER, "", List.of(200, 1)).save());
        // The shelter at x = 200 is invalid and skipped, yet it counts toward the 256 entries
        // read. So only 255 of the 257 dangers come back, and the first mark is a danger.
        for (int i = 0; i < 257; i++) list.add(mark(MapMark.DANGER, "", List.of(1, i % 128)).save());
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("Marks", list);
        List<MapMark> marks = MapMark.fromTag(tag);
        assertEquals(255, marks.size());
        assertEquals(MapMark.DANGER, marks.get(0).type);
    }

    @Test
    void notesDataKeepsIdsUniqueAndMapsWithin256Marks() {
        MapNotesData data = new MapNotesData();
        MapMark first = mark(MapMark.DANGER, "", List.of(1, 1));
        MapMark second = mark(MapMark.DANGER, "", List.of(1, 1));
        assertTrue(data.add(3, first));
        assertTrue(data.add(4, second));
        assertNotEquals(first.id, second.id);
        assertFalse(data.add(3, mark(MapMark.DANGER, "", List.of(1))));
        // Map 3 reaches 256 marks with the first mark and these 255. Ids after second's rise by
        // one per accepted add, and refused adds take none, so the mark on map 5, 256 adds later,
        // gets second.id + 256.
        for (int i = 1; i < 256; i++) assertTrue(data.add(3, mark(MapMark.STROKE, "", List.of(1, 1))));
        assertFalse(data.add(3, mark(MapMark.STROKE, "", List.of(1, 1))));
        MapMark fresh = mark(MapMark.STROKE, "", List.of(1, 1));
        assertTrue(data.add(5, fresh));
        assertEquals(second.id + 256, fresh.id);
    }

    @Test
    void replaceKeepsTheIdAndTypeAndRemoveTakesTheMark() {
        MapNotesData data = new MapNotesData();
        MapMark note = mark(MapMark.NOTE, "a", List.of(1, 1));
        data.add(0, note);
        MapMark edited = mark(MapMark.NOTE, "b", List.of(2, 2));
        edited.id = 99;
        // replace gives the new mark the old id, overwriting 99. It refuses a different type, or a
        // map that lacks that id. Removing the same id twice fails the second time.
        assertTrue(data.replace(0, note.id, edited));
        assertEquals(note.id, edited.id);
        assertFalse(data.replace(0, note.id, mark(MapMark.DANGER, "", List.of(2, 2))));
        assertFalse(data.replace(1, note.id, edited));
        assertEquals("b", MapMark.fromTag(data.snapshot(0)).get(0).text);
        assertTrue(data.remove(0, note.id));
        assertFalse(data.remove(0, note.id));
        assertTrue(MapMark.fromTag(data.snapshot(0)).isEmpty());
    }
}
