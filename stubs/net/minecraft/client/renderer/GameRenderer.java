// Stand-in for Minecraft 1.20.1, not the game.
package net.minecraft.client.renderer;

public class GameRenderer {
    private final MapRenderer mapRenderer = new MapRenderer();

    public MapRenderer m_109151_() {
        return mapRenderer;
    }
}
