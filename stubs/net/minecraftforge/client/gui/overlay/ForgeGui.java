// Stand-in for Forge 47, not Forge: the HUD, drawing every registered overlay.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ForgeGui {
    public void render(GuiGraphics graphics) {
        for (IGuiOverlay overlay : FMLJavaModLoadingContext.get().overlays.values()) {
            overlay.render(this, graphics, 0, graphics.image.getWidth(), graphics.image.getHeight());
        }
    }
}
