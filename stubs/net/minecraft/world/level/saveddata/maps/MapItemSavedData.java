// Stand-in for Minecraft 1.20.1, not the game: a map's own pixels are not kept.
package net.minecraft.world.level.saveddata.maps;

public class MapItemSavedData {
}
