// Stand-in for Minecraft 1.20.1, not the game: a server's player, keeping the messages sent to it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final List<Object> received = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, BlockPos position) {
        super(level, new ItemStack[] {ItemStack.EMPTY, ItemStack.EMPTY}, position);
        f_8924_ = server;
    }
}
