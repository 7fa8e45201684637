// Stand-in for Minecraft 1.20.1, not the game: one integrated server on a world folder.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class MinecraftServer {
    public final Map<Integer, MapItemSavedData> maps = new HashMap<>();
    private final Path world;
    private final Map<String, ServerLevel> levels = new HashMap<>();
    private final PlayerList players = new PlayerList();

    public MinecraftServer(Path world) {
        this.world = world;
    }

    /** The dimension of that name (its data in the world folder under it), opened on first use. */
    public ServerLevel level(String dimension) {
        return levels.computeIfAbsent(dimension, name -> new ServerLevel(this, name, world.resolve(name).resolve("data")));
    }

    public Collection<ServerLevel> levels() {
        return levels.values();
    }

    public ServerLevel m_129783_() {
        return level("overworld");
    }

    public PlayerList m_6846_() {
        return players;
    }

    public ServerPlayer join(String dimension, BlockPos position) {
        ServerPlayer player = new ServerPlayer(this, level(dimension), position);
        players.m_11314_().add(player);
        return player;
    }

    /** A filled map whose id resolves in this world. */
    public ItemStack makeMap() {
        ItemStack stack = new ItemStack(MapItem.FILLED_MAP);
        stack.mapId = maps.size();
        maps.put(stack.mapId, new MapItemSavedData());
        return stack;
    }

    /** Writes every dirty SavedData to the world folder. */
    public void save() {
        levels.values().forEach(level -> level.m_8895_().save());
    }
}
