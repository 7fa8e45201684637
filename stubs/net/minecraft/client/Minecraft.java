// Stand-in for Minecraft 1.20.1, not the game: one client, logged in as a player of the integrated server.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class Minecraft {
    private static Minecraft instance;

    public final ServerPlayer serverPlayer;
    public final Level f_91073_;
    public final Player f_91074_;
    public Screen f_91080_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_ = new GameRenderer();
    public final int width = 400;
    public final int height = 300;

    /** Logs in as the server's player: the client's level and player hold that player's dimension, position and items. */
    public Minecraft(ServerPlayer player) {
        serverPlayer = player;
        f_91073_ = new Level(player.f_8924_, player.m_9236_().m_46472_().m_135782_().m_135815_(), true);
        f_91074_ = new Player(f_91073_, player.hands, player.m_20183_());
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.init(this, width, height);
    }

    /** One game tick: the server's and the client's clocks advance, then the client tick events are posted. */
    public void tick() {
        for (ServerLevel level : serverPlayer.f_8924_.levels()) level.gameTime++;
        f_91073_.gameTime++;
        post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** Uses the item in the main hand; the result is the cancellation result, or PASS when nothing cancelled the use. */
    public InteractionResult rightClick() {
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(f_91074_);
        return post(event) ? event.getCancellationResult() : InteractionResult.PASS;
    }

    public void logOut() {
        post(new ClientPlayerNetworkEvent.LoggingOut());
    }

    private static boolean post(Event event) {
        return FMLJavaModLoadingContext.get().forgeBus.post(event);
    }
}
