// Stand-in for Minecraft 1.20.1, not the game: the target of the mod's mixin, which the stand-in does not apply.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.item.ItemStack;

public class ItemInHandRenderer {
    private void m_109366_(PoseStack pose, MultiBufferSource buffers, int light, ItemStack stack) {
    }
}
