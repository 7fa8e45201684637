/*
 * Mod entry point that registers the GPS item and the network channel that carries mark data. The
 * item goes through a deferred register, which the constructor hooks to the mod event bus. The
 * channel reports protocol "1" and accepts only "1" from the other side. The constructor binds
 * three message types to discriminators 0, 1 and 2: Request and Edit travel from client to server,
 * and Snapshot from server to client.
 */
package com.gartelio.maps;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod(GartelioMaps.ID)
public final class GartelioMaps {

    public static final String ID = "lazarusmaps";
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, ID);
    public static final RegistryObject<Item> GPS = ITEMS.register("gps", () -> new Item(new Item.Properties().m_41487_(1)));

    /**
     * Both version checks accept only the exact string "1", so a peer reporting any other version
     * is refused.
     */
    static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(ID, "notes"), () -> "1", v -> "1".equals(v), v -> "1".equals(v));

    public GartelioMaps() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register(bus);
        // The discriminators 0 to 2 must match on client and server, so each id stays tied to its
        // message class.
        CHANNEL.registerMessage(0, NotesNetwork.Request.class, NotesNetwork.Request::encode,
                NotesNetwork.Request::decode, NotesNetwork.Request::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(1, NotesNetwork.Edit.class, NotesNetwork.Edit::encode,
                NotesNetwork.Edit::decode, NotesNetwork.Edit::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(2, NotesNetwork.Snapshot.class, NotesNetwork.Snapshot::encode,
                NotesNetwork.Snapshot::decode, NotesNetwork.Snapshot::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }
}
