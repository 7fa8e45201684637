/*
 * Carries map-note traffic between client and server in three packets. A Request makes the server
 * send that map's Snapshot back to the sender. An Edit is throttled, applied to MapNotesData as an
 * add, replace or remove, and on success sent as a Snapshot to every player on the server who
 * passes the map check. Snapshots go only to players with the map in one of the two checked
 * stacks, and on arrival they reach the client side only. Handlers queue their work with
 * enqueueWork and mark the packet handled at once.
 */
package com.gartelio.maps;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public final class NotesNetwork {
    private NotesNetwork() {
    }

    private static boolean hasMap(ServerPlayer player, int mapId) {
        for (ItemStack stack : new ItemStack[]{player.m_21205_(), player.m_21206_()}) {
            // Checking for null before comparing keeps the Integer from being unboxed when the
            // stack has no map id.
            Integer heldId = stack.m_41720_() instanceof MapItem ? MapItem.m_151131_(stack) : null;
            // The map must also resolve through MapItem.m_42853_ in the player's level, not just
            // carry a matching id.
            if (heldId != null && heldId == mapId && MapItem.m_42853_(stack, player.m_9236_()) != null)
                return true;
        }
        return false;
    }

    private static void sendSnapshot(ServerPlayer player, int mapId) {
        if (hasMap(player, mapId))
            GartelioMaps.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new Snapshot(mapId, MapNotesData.get(player.f_8924_).snapshot(mapId)));
    }

    private static void broadcast(ServerPlayer editor, int mapId) {
        // The editor is included, so its own client also gets the new snapshot if it passes
        // hasMap.
        for (ServerPlayer player : editor.f_8924_.m_6846_().m_11314_())
            sendSnapshot(player, mapId);
    }

    public record Request(int mapId) {
        static void encode(Request packet, FriendlyByteBuf buf) {
            buf.m_130130_(packet.mapId);
        }

        static Request decode(FriendlyByteBuf buf) {
            return new Request(buf.m_130242_());
        }

        static void handle(Request packet, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context ctx = supplier.get();
            ctx.enqueueWork(() -> {
                ServerPlayer player = ctx.getSender();
                // Negative map ids are ignored, and a player without the map gets nothing back.
                if (player != null && packet.mapId >= 0)
                    sendSnapshot(player, packet.mapId);
            });
            ctx.setPacketHandled(true);
        }
    }

    public record Edit(int mapId, int markId, CompoundTag mark) {
        static void encode(Edit packet, FriendlyByteBuf buf) {
            // Write order must match decode: mapId, markId, then mark.
            buf.m_130130_(packet.mapId);
            buf.m_130130_(packet.markId);
            buf.m_130079_(packet.mark);
        }

        static Edit decode(FriendlyByteBuf buf) {
            // The mark tag may decode as null. handle treats that as a remove when markId is above
            // 0 and ignores the edit otherwise.
            return new Edit(buf.m_130242_(), buf.m_130242_(), buf.m_130260_());
        }

        static void handle(Edit packet, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context ctx = supplier.get();
            ctx.enqueueWork(() -> {
                ServerPlayer player = ctx.getSender();
                if (player == null || packet.mapId < 0 || !hasMap(player, packet.mapId))
                    return;
                // ignore edits that come within two ticks of the previous one
                long now = player.f_8924_.m_129783_().m_46467_();
                long last = player.getPersistentData().m_128454_("GartelioMapsLastEdit");
                // Example: after an edit at tick 100, one at 100 or 101 is dropped and one at 102 passes.
                // A clock behind the stored tick lets the edit through.
                if (now >= last && now - last < 2L)
                    return;
                // The tick is stored before the edit is tried, so a rejected edit also starts a
                // new two-tick wait.
                player.getPersistentData().m_128356_("GartelioMapsLastEdit", now);
                MapNotesData data = MapNotesData.get(player.f_8924_);
                boolean changed;
                // A markId above 0 removes the mark when no tag is sent and replaces it
                // otherwise. Any other markId adds the mark, because ids start at 1 and so never
                // reach 0.
                if (packet.markId > 0)
                    changed = packet.mark == null
                            ? data.remove(packet.mapId, packet.markId)
                            : data.replace(packet.mapId, packet.markId, MapMark.load(packet.mark));
                else
                    changed = packet.mark != null && data.add(packet.mapId, MapMark.load(packet.mark));
                // Only a real change triggers a broadcast, so rejected edits send nothing.
                if (changed)
                    broadcast(player, packet.mapId);
            });
            ctx.setPacketHandled(true);
        }
    }

    public record Snapshot(int mapId, CompoundTag data) {
        static void encode(Snapshot packet, FriendlyByteBuf buf) {
            buf.m_130130_(packet.mapId);
            buf.m_130079_(packet.data);
        }

        static Snapshot decode(FriendlyByteBuf buf) {
            return new Snapshot(buf.m_130242_(), buf.m_130260_());
        }

        static void handle(Snapshot packet, Supplier<NetworkEvent.Context> supplier) {
            NetworkEvent.Context ctx = supplier.get();
            // Work is queued onto the main thread and calls ClientEvents.receive only on the
            // client distribution.
            ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                    () -> () -> ClientEvents.receive(packet.mapId, packet.data)));
            ctx.setPacketHandled(true);
        }
    }
}
