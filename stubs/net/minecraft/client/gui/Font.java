// Stand-in for Minecraft 1.20.1, not the game: measures and draws text with AWT.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.minecraft.client.renderer.MultiBufferSource;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class Font {
    private static final java.awt.Font AWT = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 10);
    private final FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(AWT);

    public enum DisplayMode { NORMAL }

    /**
     * Widths come from AWT font metrics, not the game's glyph widths.
     */
    public int m_92895_(String text) {
        return metrics.stringWidth(text);
    }

    /** Draws with its top at y; a colour with no alpha bits draws opaque. */
    public void draw(Graphics2D graphics, String text, int x, int y, int color) {
        graphics.setFont(AWT);
        graphics.setColor(new Color((color & 0xFC000000) == 0 ? color | 0xFF000000 : color, true));
        graphics.drawString(text, x, y + metrics.getAscent() - 2);
    }

    /**
     * Ignores shadow, mode, background and light, and only records the text, its position and its
     * colour.
     */
    public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f matrix, MultiBufferSource buffers,
            DisplayMode mode, int background, int light) {
        Vector3f at = matrix.transformPosition(x, y, 0, new Vector3f());
        buffers.texts.add(new MultiBufferSource.Text(text, at.x, at.y, color));
        return (int) x + m_92895_(text);
    }
}
