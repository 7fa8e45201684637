// Stand-in for Forge 47, not Forge: messages go through real bytes, their id first, and are refused against their direction.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Each message is handled synchronously, on the caller's thread, inside the send call, unlike
 * Forge, which passes packets to the connection and runs handlers later.
 */
public class SimpleChannel {
    public final ResourceLocation name;
    /** Every message sent to the server, in order. */
    public final List<Object> toServer = new ArrayList<>();
    private final Map<Integer, Message> messages = new HashMap<>();
    private final Map<Class<?>, Integer> ids = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        messages.put(id, new Message((BiConsumer<Object, FriendlyByteBuf>) encoder, (Function<FriendlyByteBuf, Object>) decoder,
                (BiConsumer<Object, Supplier<NetworkEvent.Context>>) handler, direction));
        ids.put(type, id);
    }

    /** From the client: the sender is the client's player on the server. */
    public void sendToServer(Object message) {
        toServer.add(message);
        deliver(message, NetworkDirection.PLAY_TO_SERVER, Minecraft.m_91087_().serverPlayer);
    }

    /** Kept by the target player; it reaches the client when that player is the client's. */
    public void send(PacketDistributor.PacketTarget target, Object message) {
        target.player().received.add(message);
        // Messages for any other player are only stored, so no handler runs, whereas Forge would
        // deliver them to that player's client.
        if (target.player() == Minecraft.m_91087_().serverPlayer) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    private void deliver(Object message, NetworkDirection direction, ServerPlayer sender) {
        int id = ids.get(message.getClass());
        FriendlyByteBuf out = new FriendlyByteBuf().m_130130_(id);
        messages.get(id).encoder.accept(message, out);

        FriendlyByteBuf in = new FriendlyByteBuf(out.bytes());
        Message received = messages.get(in.m_130242_());
        if (received.direction.isPresent() && received.direction.get() != direction) {
            System.err.println("Refused " + message.getClass().getSimpleName() + " sent " + direction + " on " + name);
            return;
        }
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        received.handler.accept(received.decoder.apply(in), () -> context);
    }

    private record Message(BiConsumer<Object, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, Object> decoder,
            BiConsumer<Object, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {}
}
