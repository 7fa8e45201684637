/*
 * Client-side handlers that keep a per-map cache of marks from the server and open the map editor
 * when a map item is used. Each client tick looks at two held stacks and sends a Request for any
 * map whose marks are not cached yet, throttled per map through REQUESTED. receive fills NOTES and
 * passes the data to an open editor showing the same map. Both maps are static, shared by every
 * handler here, and emptied on logout so the next connection fetches from scratch. A nested
 * mod-bus subscriber registers a HUD box that shows coordinates while a GPS item is held.
 */
package com.gartelio.maps;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = GartelioMaps.ID, value = Dist.CLIENT)
public final class ClientEvents {

    /**
     * Marks per map id as last received. A key holding an empty list still counts as fetched, so
     * tick stops asking for that map.
     */
    private static final Map<Integer, List<MapMark>> NOTES = new HashMap<>();
    /**
     * Clock value at which each map id was last requested by tick. Entries are only removed on
     * logout.
     */
    private static final Map<Integer, Long> REQUESTED = new HashMap<>();
    private static final long REQUEST_RETRY = 200L;

    private ClientEvents() {}

    /**
     * Returns the cached marks for a map, or an empty list if none have been received yet.
     */
    static List<MapMark> notes(int mapId) {
        return NOTES.getOrDefault(mapId, List.of());
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        if (event.phase != TickEvent.Phase.END || mc.f_91074_ == null || mc.f_91073_ == null) return;

        for (ItemStack stack : new ItemStack[]{mc.f_91074_.m_21205_(), mc.f_91074_.m_21206_()}) {
            Integer mapId = stack.m_41720_() instanceof MapItem ? MapItem.m_151131_(stack) : null;
            if (mapId == null || NOTES.containsKey(mapId)) continue;
            long now = mc.f_91073_.m_46467_();
            Long last = REQUESTED.get(mapId);
            // Skips a map requested less than REQUEST_RETRY ago. With last 1000, now 1150 waits
            // and now 1200 sends again. A clock that reads below last also sends again.
            if (last != null && now >= last && now - last < REQUEST_RETRY) continue;
            REQUESTED.put(mapId, now);
            GartelioMaps.CHANNEL.sendToServer(new NotesNetwork.Request(mapId));
        }
    }

    @SubscribeEvent
    public static void loggedOut(ClientPlayerNetworkEvent.LoggingOut event) {
        NOTES.clear();
        REQUESTED.clear();
    }

    @SubscribeEvent
    public static void useMap(PlayerInteractEvent.RightClickItem event) {
        if (!event.getLevel().m_5776_()) return;
        ItemStack stack = event.getItemStack();
        Integer mapId = stack.m_41720_() instanceof MapItem ? MapItem.m_151131_(stack) : null;
        if (mapId == null) return;

        // The editor gets stack.m_41777_() rather than the held stack. The Request below is sent
        // even when marks are already cached.
        Minecraft.m_91087_().m_91152_(new MapEditorScreen(stack.m_41777_(), mapId));
        // Ask the server for the current notes of the opened map.
        GartelioMaps.CHANNEL.sendToServer(new NotesNetwork.Request(mapId));
        // Cancelling with SUCCESS stops the item's normal use once the editor is open.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    static void receive(int mapId, CompoundTag data) {
        // The cache is filled even when no editor is open, which is what ends tick's requests for
        // this map.
        NOTES.put(mapId, MapMark.fromTag(data));
        if (Minecraft.m_91087_().f_91080_ instanceof MapEditorScreen editor && editor.mapId() == mapId) {
            editor.receive(data);
        }
    }

    /**
     * Registered on the mod bus because the overlay registration event is fired there.
     */
    @Mod.EventBusSubscriber(modid = GartelioMaps.ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Overlay {

        private Overlay() {}

        @SubscribeEvent
        public static void register(RegisterGuiOverlaysEvent event) {
            event.registerAboveAll("gps", (gui, graphics, partialTick, width, height) -> {
                Minecraft mc = Minecraft.m_91087_();
                // Nothing is drawn while f_91080_ (the field receive checks for an editor) is set,
                // while f_92062_ is set, or unless one hand holds the GPS item.
                if (mc.f_91074_ == null || mc.f_91066_.f_92062_ || mc.f_91080_ != null) return;
                if (!mc.f_91074_.m_21205_().m_150930_(GartelioMaps.GPS.get())
                        && !mc.f_91074_.m_21206_().m_150930_(GartelioMaps.GPS.get())) return;

                String position = String.format("GPS  X:%d  Y:%d  Z:%d",
                        mc.f_91074_.m_20183_().m_123341_(), mc.f_91074_.m_20183_().m_123342_(), mc.f_91074_.m_20183_().m_123343_());
                // Only the path part of the dimension id is shown.
                String dimension = mc.f_91074_.m_9236_().m_46472_().m_135782_().m_135815_();
                // The box is 12 px wider than the longer line, and text starts 6 px inside it.
                // Widths 100 and 40 give a box from x 5 to 117.
                int boxWidth = Math.max(mc.f_91062_.m_92895_(position), mc.f_91062_.m_92895_(dimension)) + 12;
                graphics.m_280509_(5, 5, 5 + boxWidth, 32, 0xB0131C18);
                graphics.m_280056_(mc.f_91062_, position, 11, 9, 0xB7E4BA, false);
                graphics.m_280056_(mc.f_91062_, dimension, 11, 20, 0xA2AAA0, false);
            });
        }
    }
}
