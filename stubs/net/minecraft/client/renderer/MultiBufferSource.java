// Stand-in for Minecraft 1.20.1, not the game: keeps what is drawn into it, so a caller can read it back.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.VertexConsumer;

public class MultiBufferSource {
    public final List<Vertex> vertices = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();

    public VertexConsumer m_6299_(RenderType type) {
        return new VertexConsumer(vertices);
    }

    /** A vertex's transformed position and its ARGB colour. */
    public record Vertex(float x, float y, float z, int color) {}

    public record Text(String text, float x, float y, int color) {}
}
