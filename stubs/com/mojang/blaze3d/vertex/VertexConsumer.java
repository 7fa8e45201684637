// Stand-in for Minecraft 1.20.1, not the game: hands each finished vertex to the buffer source that keeps it.
package com.mojang.blaze3d.vertex;

import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class VertexConsumer {
    private final List<MultiBufferSource.Vertex> out;
    private Vector3f position;
    private int color;

    public VertexConsumer(List<MultiBufferSource.Vertex> out) {
        this.out = out;
    }

    public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        position = matrix.transformPosition(x, y, z, new Vector3f());
        return this;
    }

    public VertexConsumer m_6122_(int r, int g, int b, int a) {
        color = a << 24 | r << 16 | g << 8 | b;
        return this;
    }

    /**
     * Texture coordinates and light are dropped here; the game writes both into the vertex.
     */
    public VertexConsumer m_7421_(float u, float v) {
        return this;
    }

    public VertexConsumer m_85969_(int light) {
        return this;
    }

    public void m_5752_() {
        out.add(new MultiBufferSource.Vertex(position.x, position.y, position.z, color));
    }
}
