/*
 * Draws a map's marks as flat coloured squares into one buffer, then draws their labels in a
 * separate pass. Strokes are traced pixel by pixel between successive points, while notes and
 * other marks each become a single square. Every square is four vertices carrying colour, texture
 * corner and light.
 */
package com.gartelio.maps;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

final class MarkRenderer {
    private static final RenderType FLAT = RenderType.m_110497_(new ResourceLocation(GartelioMaps.ID, "textures/misc/white.png"));
    private static final float MARK_Z = -0.05F;
    /**
     * Labels sit a little further along negative z than the squares, so the two layers stay at
     * distinct depths.
     */
    private static final float TEXT_Z = -0.06F;
    private static final float TEXT_SCALE = 0.5F;

    private MarkRenderer() {
    }

    static void render(PoseStack pose, MultiBufferSource buffers, int light, List<MapMark> marks) {
        if (marks.isEmpty())
            return;
        VertexConsumer flat = buffers.m_6299_(FLAT);
        Matrix4f matrix = pose.m_85850_().m_252922_();

        // STROKE is a drawn path, NOTE a labelled pin, DANGER a warning, anything else a home
        for (MapMark mark : marks) {
            // Points hold x, y pairs, and the first pair anchors every mark type.
            int x = mark.points.get(0), y = mark.points.get(1);
            if (mark.type == MapMark.STROKE) {
                for (int i = 2; i < mark.points.size(); i += 2) {
                    int nx = mark.points.get(i), ny = mark.points.get(i + 1);
                    line(flat, matrix, x, y, nx, ny, mark.color, light);
                    x = nx;
                    y = ny;
                }
                // Drawn after the loop so a one-point stroke still shows as a dot. For longer
                // strokes it repeats the end pixel that line already drew.
                square(flat, matrix, x, y, 1.0F, mark.color, light);
            } else if (mark.type == MapMark.NOTE) {
                // Note pins are a 2 by 2 square centred on the point in a fixed colour, and the
                // mark's own colour goes to its text.
                square(flat, matrix, x - 1, y - 1, 2.0F, 0xFFF6E4AE, light);
            } else {
                // Other marks get a 5 by 5 square spanning x-2 to x+3, with one fixed colour for
                // DANGER and another for the rest.
                square(flat, matrix, x - 2, y - 2, 5.0F, mark.type == MapMark.DANGER ? 0xFFAA3432 : 0xFF317048, light);
            }
        }

        Font font = Minecraft.m_91087_().f_91062_;
        // Text goes in a second pass after every quad. Only SHELTER gets "H", so other home-drawn
        // types get no letter.
        for (MapMark mark : marks) {
            int x = mark.points.get(0), y = mark.points.get(1);
            if (mark.type == MapMark.NOTE) {
                // Note text starts at x+2, y-2, beside its pin.
                text(pose, buffers, font, mark.text, x + 2, y - 2, mark.color, light);
            } else if (mark.type == MapMark.DANGER) {
                text(pose, buffers, font, "!", x - 0.5F, y - 2, 0xFFFFFFFF, light);
            } else if (mark.type == MapMark.SHELTER) {
                text(pose, buffers, font, "H", x - 1.0F, y - 2, 0xFFFFFFFF, light);
            }
        }
    }

    // Bresenham line, one pixel square per step
    private static void line(VertexConsumer out, Matrix4f m, int x0, int y0, int x1, int y1, int color, int light) {
        // Each pass steps x, y or both, with error tracking the drift from the true line.
        int dx = Math.abs(x1 - x0), dy = Math.abs(y1 - y0);
        int sx = x0 < x1 ? 1 : -1, sy = y0 < y1 ? 1 : -1, error = dx - dy;
        // Example from (0,0) to (3,1): dx=3, dy=1 and error starts at 2, so the squares land at
        // (0,0), (1,0), (2,1), (3,1).
        while (true) {
            square(out, m, x0, y0, 1.0F, color, light);
            // The current point is drawn before this check, so both ends are included and a
            // zero-length line draws one square.
            if (x0 == x1 && y0 == y1)
                return;
            int twice = 2 * error;
            if (twice > -dy) {
                error -= dy;
                x0 += sx;
            }
            if (twice < dx) {
                error += dx;
                y0 += sy;
            }
        }
    }

    private static void square(VertexConsumer out, Matrix4f m, float x, float y, float size, int color, int light) {
        // Colour is ARGB, and the unsigned shift keeps alpha in 0..255. For example, 0xFFAA3432
        // gives a=255, r=170, g=52, b=50.
        int a = color >>> 24, r = (color >> 16) & 0xFF, g = (color >> 8) & 0xFF, b = color & 0xFF;
        // Corners go (x, y+size), (x+size, y+size), (x+size, y), (x, y), each with its matching
        // texture corner.
        out.m_252986_(m, x, y + size, MARK_Z).m_6122_(r, g, b, a).m_7421_(0.0F, 1.0F).m_85969_(light).m_5752_();
        out.m_252986_(m, x + size, y + size, MARK_Z).m_6122_(r, g, b, a).m_7421_(1.0F, 1.0F).m_85969_(light).m_5752_();
        out.m_252986_(m, x + size, y, MARK_Z).m_6122_(r, g, b, a).m_7421_(1.0F, 0.0F).m_85969_(light).m_5752_();
        out.m_252986_(m, x, y, MARK_Z).m_6122_(r, g, b, a).m_7421_(0.0F, 0.0F).m_85969_(light).m_5752_();
    }

    private static void text(PoseStack pose, MultiBufferSource buffers, Font font, String text, float x, float y, int color, int light) {
        // Push and pop must pair so the translate and half scale apply to this label only and not
        // to later ones.
        pose.m_85836_();
        pose.m_252880_(x, y, TEXT_Z);
        pose.m_85841_(TEXT_SCALE, TEXT_SCALE, 1.0F);
        // Drawn at the origin of the translated and scaled pose, without shadow and with a zero
        // background colour.
        font.m_271703_(text, 0.0F, 0.0F, color, false, pose.m_85850_().m_252922_(), buffers, Font.DisplayMode.NORMAL, 0, light);
        pose.m_85849_();
    }
}
