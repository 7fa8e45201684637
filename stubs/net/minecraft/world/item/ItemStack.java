// Stand-in for Minecraft 1.20.1, not the game: a stack of a filled map carries that map's id.
package net.minecraft.world.item;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);
    public Integer mapId;
    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item m_41720_() {
        return item;
    }

    public ItemStack m_41777_() {
        ItemStack copy = new ItemStack(item);
        copy.mapId = mapId;
        return copy;
    }

    public boolean m_150930_(Item other) {
        return item == other;
    }
}
