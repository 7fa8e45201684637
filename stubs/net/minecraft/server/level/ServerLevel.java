// Stand-in for Minecraft 1.20.1, not the game.
package net.minecraft.server.level;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final DimensionDataStorage storage;

    public ServerLevel(MinecraftServer server, String dimension, Path dataFolder) {
        super(server, dimension, false);
        storage = new DimensionDataStorage(dataFolder);
    }

    /**
     * The storage is built here from the given folder; in Minecraft the level's chunk source holds
     * it.
     */
    public DimensionDataStorage m_8895_() {
        return storage;
    }
}
