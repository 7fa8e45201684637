// Stand-in for Minecraft 1.20.1, not the game: a screen with its widgets, taking mouse and key input.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class Screen {
    public Minecraft f_96541_;
    public int f_96543_;
    public int f_96544_;
    public Font f_96547_;
    public final Component f_96539_;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    private AbstractWidget focused;

    protected Screen(Component title) {
        f_96539_ = title;
    }

    public void init(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        widgets.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : widgets) {
            if (widget.f_93624_) widget.render(graphics, f_96547_);
        }
    }

    public void m_280273_(GuiGraphics graphics) {
        // One flat colour here; the game draws a translucent gradient over a world, else a dirt
        // texture.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xFF202020);
    }

    /**
     * Any mouse button clicks here; the game's widgets take only the left button by default.
     */
    public boolean m_6375_(double x, double y, int button) {
        for (AbstractWidget widget : widgets) {
            if (widget.contains(x, y)) {
                widget.onClick(this);
                return true;
            }
        }
        return false;
    }

    public boolean m_7979_(double x, double y, int button, double dragX, double dragY) {
        return false;
    }

    public boolean m_6348_(double x, double y, int button) {
        return false;
    }

    /** Escape closes the screen; other keys go to the focused edit box. */
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        // Escape closes here unconditionally; the game first asks the screen's close-on-Escape
        // check.
        if (key == 256) {
            f_96541_.m_91152_(null);
            return true;
        }
        return focused instanceof EditBox box && box.keyPressed(key);
    }

    public boolean charTyped(char c, int modifiers) {
        return focused instanceof EditBox box && box.charTyped(c);
    }

    public void m_7522_(AbstractWidget listener) {
        focused = listener;
    }

    public boolean m_7043_() {
        return true;
    }
}
