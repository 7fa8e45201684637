/*
 * Draws the marks stored for a map item's id onto that map, reading the id from the stack and
 * skipping stacks that have none.
 */
package com.gartelio.maps;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;

public final class MapNotesView {
    private MapNotesView() {
    }

    public static void render(PoseStack pose, MultiBufferSource buffers, int light, ItemStack stack) {
        Integer mapId = MapItem.m_151131_(stack);
        if (mapId != null)
            MarkRenderer.render(pose, buffers, light, ClientEvents.notes(mapId));
    }
}
