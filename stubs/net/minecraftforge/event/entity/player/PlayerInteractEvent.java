// Stand-in for Forge 47, not Forge.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class PlayerInteractEvent extends Event {
    private final Player player;
    private InteractionResult result = InteractionResult.PASS;

    public PlayerInteractEvent(Player player) {
        this.player = player;
    }

    public Level getLevel() { return player.m_9236_(); }
    /**
     * Always the main hand here; the game's event gives the stack of the hand used.
     */
    public ItemStack getItemStack() { return player.m_21205_(); }
    public void setCancellationResult(InteractionResult result) { this.result = result; }
    public InteractionResult getCancellationResult() { return result; }

    /** The main-hand item is used. */
    public static class RightClickItem extends PlayerInteractEvent {
        public RightClickItem(Player player) {
            super(player);
        }
    }
}
