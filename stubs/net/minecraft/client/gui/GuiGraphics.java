// Stand-in for Minecraft 1.20.1, not the game: draws onto a BufferedImage and keeps the texts drawn.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final BufferedImage image;
    public final List<String> texts = new ArrayList<>();
    private final Graphics2D graphics;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource buffers = new MultiBufferSource();

    public GuiGraphics(BufferedImage image) {
        this.image = image;
        graphics = image.createGraphics();
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        graphics.setColor(new Color(argb, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /**
     * Also records each string in texts; the shadow flag is ignored.
     */
    public void m_280056_(Font font, String text, int x, int y, int argb, boolean shadow) {
        texts.add(text);
        font.draw(graphics, text, x, y, argb);
    }

    public void m_280653_(Font font, Component text, int centreX, int y, int rgb) {
        m_280137_(font, text.getString(), centreX, y, rgb);
    }

    public void m_280137_(Font font, String text, int centreX, int y, int rgb) {
        m_280056_(font, text, centreX - font.m_92895_(text) / 2, y, rgb, true);
    }

    public void m_280637_(int x, int y, int width, int height, int argb) {
        m_280509_(x, y, x + width, y + 1, argb);
        m_280509_(x, y + height - 1, x + width, y + height, argb);
        m_280509_(x, y + 1, x + 1, y + height - 1, argb);
        m_280509_(x + width - 1, y + 1, x + width, y + height - 1, argb);
    }

    /**
     * Sets a single clip with no stack, unlike the game's nested scissor.
     */
    public void m_280588_(int x1, int y1, int x2, int y2) {
        graphics.setClip(x1, y1, x2 - x1, y2 - y1);
    }

    public void m_280618_() {
        graphics.setClip(null);
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public MultiBufferSource m_280091_() {
        return buffers;
    }

    /**
     * Does nothing, whereas the game's flush draws the batched buffers.
     */
    public void m_280262_() {
    }
}
