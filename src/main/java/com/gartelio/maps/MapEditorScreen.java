/*
 * Full-screen editor that draws a map item enlarged to a square and lets the user add, move,
 * recolour and erase marks on it. marks holds the latest list, from the cache or from receive. The
 * screen never edits that list itself: it sends each change as a NotesNetwork.Edit and waits for
 * the next receive to show the result. A mouse press acts according to the current tool, a drag
 * grows a stroke or shifts a moved copy, and release sends the finished stroke or move. Map
 * coordinates run 0..127 and become screen pixels through mapX, mapY and scale, which init sets.
 */
package com.gartelio.maps;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public final class MapEditorScreen extends Screen {

    /**
     * Tool numbers for the three actions that are not mark types.
     */
    private static final int MOVE = 4;
    private static final int PAINT = 5;
    private static final int ERASE = 6;
    /**
     * Order matters: indices 0 to 3 double as MapMark types, so pen, note, danger and shelter
     * equal STROKE, NOTE, DANGER and SHELTER.
     */
    private static final String[] TOOLS = {
            "pen", "note", "danger", "shelter", "move", "paint", "erase"
    };
    static final int[] COLORS = {
            0xFF26221F, 0xFFAA3432, 0xFF31578B, 0xFF3E7B3A,
            0xFFE0B83A, 0xFFD9772B, 0xFF7A3E8F, 0xFFF2EEE4
    };
    private static final int SWATCH = 14;
    /**
     * In map units. pick compares squared distance against 36.
     */
    private static final int PICK_RADIUS = 6;

    private final ItemStack mapStack;
    private final int mapId;
    /**
     * Replaced as a whole, never changed in place.
     */
    private List<MapMark> marks = List.of();
    /**
     * Stroke being drawn by the current drag, not yet sent.
     */
    private MapMark pendingStroke;
    /**
     * Independent copy of the mark being dragged. It is drawn in place of the stored mark with the
     * same id.
     */
    private MapMark moving;
    /**
     * Map point where the move drag began. Drag offsets are measured from here.
     */
    private int moveFromX;
    private int moveFromY;
    private EditBox noteBox;
    private Button saveButton;
    private final List<Button> toolButtons = new ArrayList<>();
    private int tool = MapMark.STROKE;
    private int colorIndex;
    private int mapX;
    private int mapY;
    private int mapPixels;
    private int paletteX;
    private int paletteY;
    private double scale;
    /**
     * Map point of the note that is waiting for its text.
     */
    private int pendingX;
    private int pendingY;

    public MapEditorScreen(ItemStack mapStack, int mapId) {
        super(Component.m_237115_("screen.lazarusmaps.map"));
        this.mapStack = mapStack;
        this.mapId = mapId;
        // Starts from the cache, which stays empty until a snapshot for this map arrives.
        marks = ClientEvents.notes(mapId);
    }

    public int mapId() { return mapId; }

    public void receive(CompoundTag data) {
        marks = MapMark.fromTag(data);
        // Clearing moving ends any drag in progress. Later drag events then fall through to the
        // stroke or default handling.
        moving = null;
    }

    @Override
    protected void m_7856_() {
        // The map side is the smaller of width - 32 and height - 90, but at least 128. A 400x300
        // screen gives min(368, 210) = 210, scale 1.640625 and mapX 95.
        mapPixels = Math.max(128, Math.min(this.f_96543_ - 32, this.f_96544_ - 90));
        scale = mapPixels / 128.0D;
        mapX = (this.f_96543_ - mapPixels) / 2;
        mapY = 25;
        // The toolbar sits 6 px under the map but no lower than 45 px from the bottom. For 400x300
        // that is min(255, 241) = 241.
        int toolbarY = Math.min(this.f_96544_ - 45, mapY + mapPixels + 6);
        // Seven 48 px slots are centred: (400 - 336) / 2 = 32.
        int left = (this.f_96543_ - TOOLS.length * 48) / 2;
        // init can run again on resize, so the old list is cleared. This keeps each toolButtons
        // index equal to its tool number.
        toolButtons.clear();
        for (int i = 0; i < TOOLS.length; i++) {
            int choice = i;
            Button button = this.m_142416_(Button.m_253074_(
                            Component.m_237115_("screen.lazarusmaps." + TOOLS[i]), b -> tool = choice)
                    .m_252987_(left + i * 48, toolbarY, 46, 20).m_253136_());
            toolButtons.add(button);
        }
        // Each swatch takes 17 px, so eight span 136 px, centred at 132 on a 400 px screen.
        paletteX = (this.f_96543_ - COLORS.length * (SWATCH + 3)) / 2;
        paletteY = toolbarY + 23;
        // The note box and save button share the palette row, so the palette is neither drawn nor
        // clickable while noteBox.m_94213_() is true.
        noteBox = new EditBox(this.f_96547_, (this.f_96543_ - 220) / 2, toolbarY + 22, 162, 18, Component.m_237113_("Note"));
        // 48 matches the text limit in MapMark.valid.
        noteBox.m_94199_(48);
        noteBox.m_94194_(false);
        this.m_142416_(noteBox);
        saveButton = this.m_142416_(Button.m_253074_(Component.m_237115_("screen.lazarusmaps.save"), b -> saveNote())
                .m_252987_((this.f_96543_ + 110) / 2, toolbarY + 22, 54, 18).m_253136_());
        // Box and button start hidden and are always shown or hidden together.
        saveButton.f_93624_ = false;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        graphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 8, 0xE2E0D2);
        graphics.m_280509_(mapX - 3, mapY - 3, mapX + mapPixels + 3, mapY + mapPixels + 3, 0xFF28251F);
        graphics.m_280509_(mapX, mapY, mapX + mapPixels, mapY + mapPixels, 0xFFDDD3AE);

        // Map pixel data may be missing. The plain background then stays, and marks are still
        // drawn.
        MapItemSavedData state = this.f_96541_ == null || this.f_96541_.f_91073_ == null
                ? null : MapItem.m_42853_(mapStack, this.f_96541_.f_91073_);
        if (state != null) {
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(mapX, mapY, 1);
            // Scaling stretches the 128-unit map to mapPixels.
            graphics.m_280168_().m_85841_((float) scale, (float) scale, 1);
            this.f_96541_.f_91063_.m_109151_()
                    .m_168771_(graphics.m_280168_(), graphics.m_280091_(), mapId, state, false, 15728880);
            graphics.m_280262_();
            graphics.m_280168_().m_85849_();
        }

        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(0, 0, 2);
        // Marks go at z 2, above the map, between two calls given the map square.
        graphics.m_280588_(mapX, mapY, mapX + mapPixels, mapY + mapPixels);
        for (MapMark mark : marks) {
            // While moving, the dragged copy takes the place of the stored mark with the same id,
            // so the preview leaves marks unchanged.
            drawMark(graphics, moving != null && moving.id == mark.id ? moving : mark);
        }
        if (pendingStroke != null) {
            drawMark(graphics, pendingStroke);
        }
        graphics.m_280618_();
        graphics.m_280168_().m_85849_();

        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        // Relies on toolButtons order matching tool numbers. The outline is one pixel larger on
        // each side.
        Button selected = toolButtons.get(tool);
        graphics.m_280637_(selected.m_252754_() - 1, selected.m_252907_() - 1, selected.m_5711_() + 2,
                selected.m_93694_() + 2, 0xFFE8C66A);
        if (!noteBox.m_94213_()) {
            for (int i = 0; i < COLORS.length; i++) {
                int x = paletteX + i * (SWATCH + 3);
                graphics.m_280509_(x, paletteY, x + SWATCH, paletteY + SWATCH, COLORS[i]);
                graphics.m_280637_(x - 1, paletteY - 1, SWATCH + 2, SWATCH + 2,
                        i == colorIndex ? 0xFFE8C66A : 0xFF4A463E);
            }
        }
        graphics.m_280653_(this.f_96547_, Component.m_237115_("screen.lazarusmaps.tip"),
                this.f_96543_ / 2, this.f_96544_ - 12, 0xA9B0A5);
    }

    private void drawMark(GuiGraphics graphics, MapMark mark) {
        // A mark needs at least one x, y pair. The first pair is the anchor for every type.
        if (mark.points.size() < 2) return;
        int previousX = screenX(mark.points.get(0));
        int previousY = screenY(mark.points.get(1));
        if (mark.type == MapMark.STROKE) {
            // Joins each pair to the one before it. A one-point stroke skips the loop and shows
            // only the final 2x2 dot.
            for (int i = 2; i < mark.points.size(); i += 2) {
                int x = screenX(mark.points.get(i));
                int y = screenY(mark.points.get(i + 1));
                line(graphics, previousX, previousY, x, y, mark.color);
                previousX = x;
                previousY = y;
            }
            graphics.m_280509_(previousX, previousY, previousX + 2, previousY + 2, mark.color);
        } else if (mark.type == MapMark.NOTE) {
            // A note shows a 5x5 square at the anchor, with its text starting 5 px to the right.
            graphics.m_280509_(previousX - 2, previousY - 2, previousX + 3, previousY + 3, 0xFFF6E4AE);
            graphics.m_280056_(this.f_96547_, mark.text, previousX + 5, previousY - 4, mark.color, true);
        } else {
            boolean danger = mark.type == MapMark.DANGER;
            // Any type other than stroke or note gets an 11x11 square centred on the anchor.
            graphics.m_280509_(previousX - 5, previousY - 5, previousX + 6, previousY + 6,
                    danger ? 0xFFAA3432 : 0xFF317048);
            graphics.m_280137_(this.f_96547_, danger ? "!" : "H", previousX, previousY - 4, -1);
        }
    }

    /**
     * Integer line walk that plots a 2x2 square at each step. error tracks how far the path strays
     * from the ideal line. From (0,0) to (3,1), dx is 3 and dy is 1, and the squares land at
     * (0,0), (1,0), (2,1) and (3,1).
     */
    private static void line(GuiGraphics graphics, int fromX, int fromY, int toX, int toY, int color) {
        int dx = Math.abs(toX - fromX);
        int dy = Math.abs(toY - fromY);
        int stepX = fromX < toX ? 1 : -1;
        int stepY = fromY < toY ? 1 : -1;
        int error = dx - dy;
        while (true) {
            graphics.m_280509_(fromX, fromY, fromX + 2, fromY + 2, color);
            if (fromX == toX && fromY == toY) break;
            int twice = 2 * error;
            if (twice > -dy) { error -= dy; fromX += stepX; }
            if (twice < dx) { error += dx; fromY += stepY; }
        }
    }

    /**
     * The cast truncates. Local 64 at scale 1.640625 with mapX 95 gives 95 + 105 = 200.
     */
    private int screenX(int localX) { return mapX + (int) (localX * scale); }
    private int screenY(int localY) { return mapY + (int) (localY * scale); }
    private boolean onMap(double screenX, double screenY) {
        return screenX >= mapX && screenY >= mapY && screenX < mapX + mapPixels && screenY < mapY + mapPixels;
    }
    /**
     * Inverse of screenX, clamped so edge pixels still give 0..127. Screen 200 maps back to 64.
     */
    private int localX(double screenX) { return Math.max(0, Math.min(127, (int) ((screenX - mapX) / scale))); }
    private int localY(double screenY) { return Math.max(0, Math.min(127, (int) ((screenY - mapY) / scale))); }

    @Override
    public boolean m_6375_(double x, double y, int button) {
        // Each press ends a move that release left set.
        moving = null;
        if (button == 0 && !noteBox.m_94213_() && y >= paletteY && y < paletteY + SWATCH
                && x >= paletteX) {
            // Finds the column from the 17 px pitch, and the next test rejects the 3 px gap. With
            // paletteX 132, x 150 gives swatch 1 (149 to 162). x 147 gives 0 but lies past 146, so
            // it falls through.
            int selected = (int) ((x - paletteX) / (SWATCH + 3));
            if (selected < COLORS.length && x < paletteX + selected * (SWATCH + 3) + SWATCH) {
                colorIndex = selected;
                return true;
            }
        }
        if (onMap(x, y) && !noteBox.m_94213_()) {
            int lx = localX(x);
            int ly = localY(y);
            // Right click erases with any tool, sending the target id with no data. A miss sends
            // nothing but still consumes the click.
            if (button == 1 || tool == ERASE) {
                MapMark target = pick(lx, ly);
                if (target != null) GartelioMaps.CHANNEL.sendToServer(new NotesNetwork.Edit(mapId, target.id, null));
                return true;
            }
            if (button == 0) {
                if (tool == MOVE) {
                    MapMark target = pick(lx, ly);
                    // Saving and loading gives an independent copy, so dragging never alters the
                    // cached mark.
                    if (target != null) { moving = MapMark.load(target.save()); moveFromX = lx; moveFromY = ly; }
                } else if (tool == PAINT) {
                    MapMark target = pick(lx, ly);
                    // Paint only applies to strokes and notes, and sends nothing when the colour
                    // is already the chosen one.
                    if (target != null && (target.type == MapMark.STROKE || target.type == MapMark.NOTE)
                            && target.color != COLORS[colorIndex]) {
                        MapMark painted = MapMark.load(target.save());
                        painted.color = COLORS[colorIndex];
                        replace(painted);
                    }
                } else if (tool == MapMark.NOTE) {
                    // Stores the anchor and shows an empty, focused text box. saveNote sends the
                    // note later.
                    pendingX = lx;
                    pendingY = ly;
                    noteBox.m_94144_("");
                    noteBox.m_94194_(true);
                    saveButton.f_93624_ = true;
                    this.m_7522_(noteBox);
                    noteBox.m_93692_(true);
                } else if (tool == MapMark.STROKE) {
                    // The stroke starts as one point and grows in the drag handler.
                    pendingStroke = createMark(tool, lx, ly);
                } else {
                    // Danger and shelter are single-point marks, sent at once.
                    send(createMark(tool, lx, ly));
                }
                return true;
            }
        }
        return super.m_6375_(x, y, button);
    }

    @Override
    public boolean m_7979_(double x, double y, int button, double dragX, double dragY) {
        if (moving != null && button == 0) {
            MapMark original = find(moving.id);
            if (original != null) {
                // The offset is always taken from the original mark and the start point, so it
                // does not build up over drag events.
                translateFrom(original, localX(x) - moveFromX, localY(y) - moveFromY);
            }
            return true;
        }
        // Adds a pair only while the list is below 512 ints, so a stroke ends at 512, the most
        // MapMark.valid allows. Drags off the map add nothing.
        if (pendingStroke != null && button == 0 && onMap(x, y) && pendingStroke.points.size() < 512) {
            int lx = localX(x);
            int ly = localY(y);
            int last = pendingStroke.points.size();
            // Skips repeated cells, so a mouse held still adds no duplicate pairs.
            if (pendingStroke.points.get(last - 2) != lx || pendingStroke.points.get(last - 1) != ly) {
                pendingStroke.points.add(lx);
                pendingStroke.points.add(ly);
            }
            return true;
        }
        return super.m_7979_(x, y, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double x, double y, int button) {
        if (moving != null && button == 0) {
            MapMark original = find(moving.id);
            // Only a real change is sent. moving then stays set and keeps drawing the moved copy
            // until receive or the next press clears it.
            if (original != null && !original.points.equals(moving.points)) {
                replace(moving);
            } else {
                moving = null;
            }
            return true;
        }
        if (pendingStroke != null && button == 0) {
            send(pendingStroke);
            pendingStroke = null;
            return true;
        }
        return super.m_6348_(x, y, button);
    }

    private void translateFrom(MapMark original, int dx, int dy) {
        // Bounding box of the original, used to clamp the offset so every point stays in 0..127.
        // With x from 100 to 120 and dx 20, dx becomes min(7, 20) = 7.
        int minX = 127, minY = 127, maxX = 0, maxY = 0;
        for (int i = 0; i < original.points.size(); i += 2) {
            minX = Math.min(minX, original.points.get(i));
            maxX = Math.max(maxX, original.points.get(i));
            minY = Math.min(minY, original.points.get(i + 1));
            maxY = Math.max(maxY, original.points.get(i + 1));
        }
        dx = Math.max(-minX, Math.min(127 - maxX, dx));
        dy = Math.max(-minY, Math.min(127 - maxY, dy));
        // Rebuilt from the original on each call, keeping the copy's id, type, colour and text.
        moving.points.clear();
        for (int i = 0; i < original.points.size(); i += 2) {
            moving.points.add(original.points.get(i) + dx);
            moving.points.add(original.points.get(i + 1) + dy);
        }
    }

    @Override
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        // Key 257 saves the note and key 256 hides the box without sending. Other keys, or any key
        // while the box is hidden, take the default path.
        if (noteBox.m_94213_() && key == 257) { saveNote(); return true; }
        if (noteBox.m_94213_() && key == 256) {
            noteBox.m_94194_(false);
            saveButton.f_93624_ = false;
            return true;
        }
        return super.m_7933_(key, scanCode, modifiers);
    }

    private MapMark createMark(int type, int x, int y) {
        // The id stays 0 and the text empty. The mark holds one point in the current colour.
        MapMark mark = new MapMark();
        mark.type = type;
        mark.color = COLORS[colorIndex];
        mark.points.add(x);
        mark.points.add(y);
        return mark;
    }

    private void saveNote() {
        // Blank text sends nothing, but the box still closes.
        String text = noteBox.m_94155_().trim();
        if (!text.isEmpty()) {
            MapMark mark = createMark(MapMark.NOTE, pendingX, pendingY);
            mark.text = text;
            send(mark);
        }
        noteBox.m_94194_(false);
        saveButton.f_93624_ = false;
        // Passing null to m_7522_ undoes the focus the box got when the note was started.
        this.m_7522_(null);
    }

    private MapMark find(int id) {
        // Null when the mark is absent from the latest list.
        for (MapMark mark : marks) if (mark.id == id) return mark;
        return null;
    }

    /**
     * Returns the first note whose label box holds the point, otherwise the mark with the nearest
     * point strictly inside PICK_RADIUS. Label width is in screen pixels, so it is divided by
     * scale: text 30 px wide at scale 2 spans anchorX - 1 to anchorX + 17.5, and 2.5 above and
     * below. A point 3 and 5 away scores 34 and is picked. One 6 away scores 36 and is not.
     */
    private MapMark pick(int lx, int ly) {
        MapMark nearest = null;
        double best = PICK_RADIUS * PICK_RADIUS;
        for (MapMark mark : marks) {
            if (mark.type == MapMark.NOTE) {
                int anchorX = mark.points.get(0);
                int anchorY = mark.points.get(1);
                double right = anchorX + (5 + this.f_96547_.m_92895_(mark.text)) / scale;
                double half = 5D / scale;
                if (lx >= anchorX - 1 && lx <= right && ly >= anchorY - half && ly <= anchorY + half) {
                    return mark;
                }
            }
            for (int i = 0; i < mark.points.size(); i += 2) {
                int dx = mark.points.get(i) - lx;
                int dy = mark.points.get(i + 1) - ly;
                double distance = dx * dx + dy * dy;
                if (distance < best) { best = distance; nearest = mark; }
            }
        }
        return nearest;
    }

    /**
     * New marks go out with id 0 and their saved data.
     */
    private void send(MapMark mark) {
        GartelioMaps.CHANNEL.sendToServer(new NotesNetwork.Edit(mapId, 0, mark.save()));
    }
    /**
     * Changed marks go out under their own id with their full new data.
     */
    private void replace(MapMark mark) {
        GartelioMaps.CHANNEL.sendToServer(new NotesNetwork.Edit(mapId, mark.id, mark.save()));
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
