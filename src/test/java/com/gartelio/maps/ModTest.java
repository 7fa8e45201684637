/*
 * Runs the mod's features as a player would: each test starts a server on a fresh temporary world,
 * joins a player holding a new map, logs a client in and sets the overworld clock to 100. Helpers
 * turn map pixels into editor screen positions, press buttons, drag and release. Results are read
 * from three places: the marks stored on the server, checked against the client's cache; the
 * editor drawn into an image; and the snapshot packets each player received.
 */
package com.gartelio.maps;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod's jobs, run through the stand-in host: a 400x300 window, so the editor's map is 210 px at (95, 25). */
class ModTest {
    /**
     * Toolbar positions from the left. The first four also equal the mark type codes, as the
     * stored "1 0", "2 2" and "3 3" strings below show.
     */
    private static final int PEN = 0, NOTE = 1, DANGER = 2, SHELTER = 3, MOVE = 4, PAINT = 5, ERASE = 6;

    @TempDir
    Path world;
    MinecraftServer server;
    ServerPlayer player;
    ItemStack map;
    Minecraft client;

    @BeforeEach
    void start() throws Exception {
        FMLJavaModLoadingContext.load(GartelioMaps.class);
        server = new MinecraftServer(world);
        player = server.join("overworld", new BlockPos(12, 64, -7));
        map = server.makeMap();
        player.hands[0] = map;
        client = new Minecraft(player);
        // Logging out empties the client's note cache, so notes cached by an earlier test don't
        // carry over.
        client.logOut();
        GartelioMaps.CHANNEL.toServer.clear();
        server.m_129783_().gameTime = 100;
    }

    private MapEditorScreen open() {
        assertEquals(InteractionResult.SUCCESS, client.rightClick());
        return (MapEditorScreen) client.f_91080_;
    }

    /** The middle of a map pixel on screen, from the map's left or top edge. */
    private static double screen(int edge, int pixel) {
        // The map's 128 pixels span 210 screen pixels, so pixel 10 from edge 95 lands at 95 + 10.5
        // * 210 / 128 ≈ 112.2, the middle of that pixel.
        return edge + (pixel + 0.5) * 210 / 128;
    }

    /** A mouse press at a map pixel, then two ticks so that the next edit is not dropped. */
    private void click(int x, int y, int button) {
        client.f_91080_.m_6375_(screen(95, x), screen(25, y), button);
        client.tick();
        client.tick();
    }

    private void tool(int tool) {
        // Buttons sit 48 px apart from x = 32 on the row at y = 245, so DANGER is pressed at 32 +
        // 96 + 5 = 133.
        client.f_91080_.m_6375_(32 + tool * 48 + 5, 245, 0);
    }

    private void drag(int x, int y) {
        client.f_91080_.m_7979_(screen(95, x), screen(25, y), 0, 1, 1);
    }

    private void release() {
        // The release point is not added to a stroke: the pen test releases at (0, 0), yet its
        // stroke ends at the last drag point.
        client.f_91080_.m_6348_(0, 0, 0);
        client.tick();
        client.tick();
    }

    private static List<String> describe(List<MapMark> marks) {
        return marks.stream().map(m -> m.id + " " + m.type + " " + m.color + " " + m.points + " " + m.text).toList();
    }

    /** The marks stored on the server, checked to be the same in the client's cache. */
    private List<String> stored() {
        List<String> stored = describe(MapMark.fromTag(MapNotesData.get(server).snapshot(map.mapId)));
        assertEquals(stored, describe(ClientEvents.notes(map.mapId)));
        return stored;
    }

    /** The colour that the open editor shows at a map pixel. */
    private int pixel(int x, int y) {
        // This truncates instead of centring: map pixel 20 samples screen x 95 + (int) 32.8 = 127.
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_ARGB);
        client.f_91080_.m_88315_(new GuiGraphics(image), 0, 0, 0);
        return image.getRGB(95 + (int) (x * 210 / 128.0), 25 + (int) (y * 210 / 128.0));
    }

    private static long snapshots(ServerPlayer to) {
        return to.received.stream().filter(NotesNetwork.Snapshot.class::isInstance).count();
    }

    private void add(int type, String text, Integer... points) {
        MapMark mark = new MapMark();
        mark.type = type;
        mark.points.addAll(List.of(points));
        mark.text = text;
        MapNotesData.get(server).add(map.mapId, mark);
    }

    @Test
    void loadingRegistersTheGpsAndTheChannelInItsDirections() {
        assertSame(GartelioMaps.GPS.get(), ForgeRegistries.ITEMS.getValue(new ResourceLocation("lazarusmaps", "gps")));
        assertEquals(1, GartelioMaps.GPS.get().maxStackSize);
        assertEquals("lazarusmaps:notes", GartelioMaps.CHANNEL.name.toString());
        // A Snapshot arriving at the server is not handled, so the client's cache stays empty.
        add(DANGER, "", 5, 5);
        GartelioMaps.CHANNEL.sendToServer(new NotesNetwork.Snapshot(map.mapId, MapNotesData.get(server).snapshot(map.mapId)));
        assertTrue(ClientEvents.notes(map.mapId).isEmpty());
    }

    @Test
    void gpsHudShowsPositionAndDimensionOnlyWhenHeld() {
        player.hands[1] = new ItemStack(GartelioMaps.GPS.get());
        assertEquals(List.of("GPS  X:12  Y:64  Z:-7", "overworld"), hud());
        ServerPlayer traveller = server.join("the_nether", new BlockPos(1, 2, 3));
        traveller.hands[0] = new ItemStack(GartelioMaps.GPS.get());
        client = new Minecraft(traveller);
        assertEquals(List.of("GPS  X:1  Y:2  Z:3", "the_nether"), hud());
        // Setting this option flag, holding no GPS, or having the editor open each leave the HUD
        // empty.
        client.f_91066_.f_92062_ = true;
        assertEquals(List.of(), hud());
        client.f_91066_.f_92062_ = false;
        traveller.hands[0] = map;
        assertEquals(List.of(), hud());
        traveller.hands[1] = new ItemStack(GartelioMaps.GPS.get());
        open();
        assertEquals(List.of(), hud());
    }

    private List<String> hud() {
        GuiGraphics graphics = new GuiGraphics(new BufferedImage(400, 300, BufferedImage.TYPE_INT_ARGB));
        new ForgeGui().render(graphics);
        return graphics.texts;
    }

    @Test
    void rightClickingAMapOpensItsEditor() {
        assertEquals(map.mapId, open().mapId());
        client.m_91152_(null);
        player.hands[0] = new ItemStack(GartelioMaps.GPS.get());
        assertEquals(InteractionResult.PASS, client.rightClick());
        assertNull(client.f_91080_);
    }

    @Test
    void tickRequestsHeldMapsUntilAnswered() {
        ItemStack unknown = new ItemStack(MapItem.FILLED_MAP);
        unknown.mapId = 7;
        player.hands[1] = unknown;
        // In 200 ticks each held map is requested once. The answered map is not asked for again,
        // while map 7, still unanswered, is requested once more on tick 201.
        for (int i = 0; i < 200; i++) client.tick();
        assertEquals(List.of(new NotesNetwork.Request(map.mapId), new NotesNetwork.Request(7)), GartelioMaps.CHANNEL.toServer);
        client.tick();
        assertEquals(new NotesNetwork.Request(7), GartelioMaps.CHANNEL.toServer.get(2));
        assertEquals(3, GartelioMaps.CHANNEL.toServer.size());
    }

    @Test
    void loggingOutForgetsTheNotes() {
        add(DANGER, "", 5, 5);
        client.tick();
        assertEquals(1, ClientEvents.notes(map.mapId).size());
        client.logOut();
        assertTrue(ClientEvents.notes(map.mapId).isEmpty());
    }

    @Test
    void serverAnswersRequestsOnlyForAHeldMap() {
        // Only a player holding the map gets an answer. Id -1, held by nobody, gets no snapshot,
        // and neither does the map once the hand is emptied.
        GartelioMaps.CHANNEL.sendToServer(new NotesNetwork.Request(map.mapId));
        assertEquals(1, snapshots(player));
        GartelioMaps.CHANNEL.sendToServer(new NotesNetwork.Request(-1));
        player.hands[0] = ItemStack.EMPTY;
        GartelioMaps.CHANNEL.sendToServer(new NotesNetwork.Request(map.mapId));
        assertEquals(1, snapshots(player));
    }

    @Test
    void penDangerAndShelterAreDrawnStoredAndSynced() {
        open();
        // The press, a drag to (20, 10) sent twice but stored once, and a drag to (20, 30) give
        // six coordinates. Ids 1 to 3 follow the order of the edits.
        click(10, 10, 0);
        drag(20, 10);
        drag(20, 10);
        drag(20, 30);
        release();
        tool(DANGER);
        click(60, 60, 0);
        tool(SHELTER);
        click(90, 60, 0);
        int ink = MapEditorScreen.COLORS[0];
        assertEquals(List.of("1 0 " + ink + " [10, 10, 20, 10, 20, 30] ", "2 2 " + ink + " [60, 60] ", "3 3 " + ink + " [90, 60] "), stored());
        assertEquals(ink, pixel(20, 30));
        assertEquals(0xFFAA3432, pixel(58, 58));
        assertEquals(0xFF317048, pixel(87, 57));
    }

    @Test
    void noteIsTypedAndSavedWithEnter() {
        MapEditorScreen editor = open();
        tool(NOTE);
        click(40, 50, 0);
        for (char c : "Campx".toCharArray()) editor.charTyped(c, 0);
        // Backspace (259) drops the x and Enter (257) saves "Camp". Enter on the empty note at
        // (40, 90) stores nothing. The first Escape (256) drops the unsaved "X" and leaves the
        // editor open; the second closes it.
        editor.m_7933_(259, 0, 0);
        editor.m_7933_(257, 0, 0);
        click(40, 90, 0);
        editor.m_7933_(257, 0, 0);
        click(40, 110, 0);
        editor.charTyped('X', 0);
        editor.m_7933_(256, 0, 0);
        assertSame(editor, client.f_91080_);
        assertEquals(List.of("1 1 " + MapEditorScreen.COLORS[0] + " [40, 50] Camp"), stored());
        assertEquals(0xFFF6E4AE, pixel(40, 50));
        editor.m_7933_(256, 0, 0);
        assertNull(client.f_91080_);
    }

    @Test
    void moveIsClampedToTheMapPaintTakesTheSwatchAndEraseRemoves() {
        add(DANGER, "", 120, 20);
        add(PEN, "", 10, 10);
        add(SHELTER, "", 50, 50);
        add(DANGER, "", 70, 70);
        open();
        tool(MOVE);
        // The press at 115 grabs the danger at 120, 5 px away, and keeps that offset. Dragging to
        // (127, 25) therefore aims the mark at (132, 25), which is clamped to the last column,
        // 127.
        click(115, 20, 0);
        drag(127, 25);
        release();
        // Swatches are 17 px apart from x = 132 on the row at y = 266; this press picks COLORS[3].
        client.f_91080_.m_6375_(132 + 3 * 17 + 2, 266, 0);
        tool(PAINT);
        click(10, 10, 0);
        tool(ERASE);
        click(50, 50, 0);
        tool(PEN);
        // A right-button press with the pen removes the danger at (70, 70) and draws nothing,
        // leaving ids 1 and 2.
        click(70, 70, 1);
        int paint = MapEditorScreen.COLORS[3];
        assertEquals(List.of("1 2 0 [127, 25] ", "2 0 " + paint + " [10, 10] "), stored());
        assertEquals(0xFFAA3432, pixel(125, 23));
        assertEquals(paint, pixel(10, 10));
    }

    @Test
    void editsReachEveryHolderOnlyAndTooQuickEditsAreDropped() {
        ServerPlayer holder = server.join("overworld", new BlockPos(0, 64, 0));
        holder.hands[1] = map.m_41777_();
        ServerPlayer other = server.join("overworld", new BlockPos(0, 64, 0));
        open();
        tool(DANGER);
        // Presses at clock 100, 101, 102 and 102 store two dangers, so an edit less than two ticks
        // after the last stored one is dropped. Each stored edit sends a snapshot to the holder
        // but none to the player without the map.
        client.f_91080_.m_6375_(100, 100, 0);
        server.m_129783_().gameTime++;
        client.f_91080_.m_6375_(150, 100, 0);
        server.m_129783_().gameTime++;
        client.f_91080_.m_6375_(200, 100, 0);
        client.f_91080_.m_6375_(250, 100, 0);
        assertEquals(2, stored().size());
        assertEquals(2, snapshots(holder));
        assertEquals(0, snapshots(other));
    }

    @Test
    void marksAndTheIdCounterAreSavedWithTheWorld() {
        open();
        tool(SHELTER);
        click(3, 4, 0);
        // A new server on the same folder reads back both the marks and the id counter, so the
        // next mark gets id 2, not 1.
        server.save();
        MapNotesData reloaded = MapNotesData.get(new MinecraftServer(world));
        assertEquals(stored(), describe(MapMark.fromTag(reloaded.snapshot(map.mapId))));
        MapMark next = new MapMark();
        next.points.addAll(List.of(1, 1));
        assertTrue(reloaded.add(map.mapId, next));
        assertEquals(2, next.id);
    }

    @Test
    void heldMapDrawsEachMarksQuadsAndLabels() {
        add(PEN, "", 0, 0, 3, 1);
        add(NOTE, "Camp", 30, 40);
        add(DANGER, "", 10, 20);
        client.tick();
        MultiBufferSource buffers = new MultiBufferSource();
        MapNotesView.render(new PoseStack(), buffers, 15728880, map);
        // Each quad has four vertices: five quads for the stroke and one each for the note and the
        // danger, whose quad starts at vertex 24. Both labels sit 2 px above their marks' points.
        assertEquals((5 + 1 + 1) * 4, buffers.vertices.size());
        assertEquals(new MultiBufferSource.Vertex(2, 2, -0.05F, 0), buffers.vertices.get(8));
        assertEquals(new MultiBufferSource.Vertex(8, 23, -0.05F, 0xFFAA3432), buffers.vertices.get(24));
        assertEquals(List.of(new MultiBufferSource.Text("Camp", 32, 38, 0), new MultiBufferSource.Text("!", 9.5F, 18, 0xFFFFFFFF)), buffers.texts);
        MultiBufferSource none = new MultiBufferSource();
        MapNotesView.render(new PoseStack(), none, 0, new ItemStack(GartelioMaps.GPS.get()));
        assertTrue(none.vertices.isEmpty());
    }

    @Test
    void paletteGapIsIgnoredAndPickReachesUnderSixPixels() {
        add(DANGER, "", 60, 60);
        open();
        // The first press picks COLORS[2]. The second, at x = 147, falls in the gap after the
        // first swatch, so the stroke drawn next keeps COLORS[2].
        client.f_91080_.m_6375_(132 + 2 * 17 + 1, 266, 0);
        client.f_91080_.m_6375_(132 + 15, 266, 0);
        click(10, 10, 0);
        release();
        assertTrue(stored().get(1).startsWith("2 0 " + MapEditorScreen.COLORS[2] + " "));
        tool(ERASE);
        // The danger at (60, 60) is missed from 6 px away and erased from 5 px away.
        click(66, 60, 0);
        assertEquals(2, stored().size());
        click(65, 60, 0);
        assertEquals(1, stored().size());
    }
}
