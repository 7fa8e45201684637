package com.gartelio.maps.mixin;

import com.gartelio.maps.MapNotesView;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Draws the marks over a map held in hand, after the game has drawn the map itself.
 */
@Mixin(ItemInHandRenderer.class)
public abstract class ItemInHandRendererMixin {

    @Inject(method = "m_109366_", at = @At("TAIL"))
    private void lazarusmaps$renderNotes(PoseStack pose, MultiBufferSource buffers, int light, ItemStack stack, CallbackInfo info) {
        MapNotesView.render(pose, buffers, light, stack);
    }
}
