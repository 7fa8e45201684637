// Stand-in for Minecraft 1.20.1, not the game: a dimension of the integrated server, on its side or the client's.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;

public class Level {
    public final MinecraftServer server;
    public long gameTime;
    private final ResourceKey<Level> dimension;
    private final boolean clientSide;

    public Level(MinecraftServer server, String dimension, boolean clientSide) {
        this.server = server;
        this.dimension = new ResourceKey<>(new ResourceLocation("minecraft", dimension));
        this.clientSide = clientSide;
    }

    public boolean m_5776_() { return clientSide; }
    public long m_46467_() { return gameTime; }
    public ResourceKey<Level> m_46472_() { return dimension; }
}
