// Stand-in for Minecraft 1.20.1, not the game: draws no map pixels.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class MapRenderer {
    public void m_168771_(PoseStack pose, MultiBufferSource buffers, int mapId, MapItemSavedData data, boolean frame, int light) {
    }
}
