// Stand-in for Minecraft 1.20.1, not the game: hands[0] is the main hand, hands[1] the off hand.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player {
    public final ItemStack[] hands;
    private final Level level;
    private final BlockPos position;
    private final CompoundTag persistentData = new CompoundTag();

    public Player(Level level, ItemStack[] hands, BlockPos position) {
        this.level = level;
        this.hands = hands;
        this.position = position;
    }

    public ItemStack m_21205_() { return hands[0]; }
    public ItemStack m_21206_() { return hands[1]; }
    /**
     * The position never changes here, whereas the game's follows the player's movement.
     */
    public BlockPos m_20183_() { return position; }
    public Level m_9236_() { return level; }
    public CompoundTag getPersistentData() { return persistentData; }
}
