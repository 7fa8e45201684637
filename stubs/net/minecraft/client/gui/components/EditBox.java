// Stand-in for Minecraft 1.20.1, not the game: a one-line text field that takes typed characters and Backspace while focused.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private boolean focused;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void m_94199_(int length) { maxLength = length; }
    public void m_94194_(boolean visible) { f_93624_ = visible; }
    public boolean m_94213_() { return f_93624_; }
    public void m_94144_(String text) { value = text; }
    public String m_94155_() { return value; }
    public void m_93692_(boolean focused) { this.focused = focused; }

    @Override
    public void onClick(Screen screen) {
        screen.m_7522_(this);
        focused = true;
    }

    /**
     * Appends at the end with no cursor or character filter, unlike the game's field.
     */
    public boolean charTyped(char c) {
        if (!f_93624_ || !focused || value.length() >= maxLength) return false;
        value += c;
        return true;
    }

    /**
     * Handles only Backspace, which deletes the last character; the game's field also handles
     * arrows, Delete and selection.
     */
    public boolean keyPressed(int key) {
        if (key != 259 || !f_93624_ || !focused || value.isEmpty()) return false;
        value = value.substring(0, value.length() - 1);
        return true;
    }

    @Override
    public void render(GuiGraphics graphics, Font font) {
        graphics.m_280509_(x - 1, y - 1, x + width + 1, y + height + 1, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        graphics.m_280509_(x, y, x + width, y + height, 0xFF000000);
        graphics.m_280056_(font, value + (focused ? "_" : ""), x + 4, y + (height - 8) / 2, 0xE0E0E0, true);
    }
}
