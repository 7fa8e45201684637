// Stand-in for Minecraft 1.20.1, not the game: a map id resolves in the world of the level's server.
package net.minecraft.world.item;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class MapItem extends Item {
    public static final MapItem FILLED_MAP = new MapItem(new Properties());

    public MapItem(Properties properties) {
        super(properties);
    }

    public static Integer m_151131_(ItemStack stack) {
        return stack.mapId;
    }

    public static MapItemSavedData m_42853_(ItemStack stack, Level level) {
        return stack.mapId == null ? null : level.server.maps.get(stack.mapId);
    }
}
