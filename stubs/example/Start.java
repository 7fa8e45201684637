// The start: plays the host's part for the mod in the stand-in (not part of the game, Forge or the mod's jar).
package example;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import com.gartelio.maps.GartelioMaps;
import com.gartelio.maps.MapMark;
import com.gartelio.maps.MapNotesData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class Start {
    private Start() {
    }

    public static void main(String[] args) throws Exception {
        Path world = Path.of("target", "world");
        if (Files.exists(world)) {
            try (Stream<Path> files = Files.walk(world)) {
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
        FMLJavaModLoadingContext.load(GartelioMaps.class);
        MinecraftServer server = new MinecraftServer(world);
        ServerPlayer player = server.join("overworld", new BlockPos(-214, 71, 385));
        ItemStack map = server.makeMap();
        player.hands[0] = map;
        player.hands[1] = new ItemStack(GartelioMaps.GPS.get());
        Minecraft client = new Minecraft(player);
        // A second of play before the map is used.
        for (int tick = 0; tick < 20; tick++) client.tick();
        client.rightClick();
        Screen editor = client.f_91080_;

        // Pen (the tool at start): press, drag, release.
        editor.m_6375_(120, 60, 0);
        editor.m_7979_(150, 80, 0, 30, 20);
        editor.m_7979_(190, 70, 0, 40, -10);
        editor.m_6348_(190, 70, 0);
        client.tick();
        client.tick();
        // Danger: its tool button, then one click on the map.
        editor.m_6375_(32 + 2 * 48 + 10, 250, 0);
        editor.m_6375_(230, 150, 0);
        client.tick();
        client.tick();
        // Note: its tool button, a click on the map, the text typed, Enter.
        editor.m_6375_(32 + 48 + 10, 250, 0);
        editor.m_6375_(140, 180, 0);
        for (char c : "Camp by the river".toCharArray()) editor.charTyped(c, 0);
        editor.m_7933_(257, 0, 0);

        save(editor::m_88315_, "editor.png", client);
        editor.m_7933_(256, 0, 0);
        save((graphics, x, y, tick) -> new ForgeGui().render(graphics), "hud.png", client);
        server.save();

        MinecraftServer reopened = new MinecraftServer(world);
        System.out.println("Notes stored in " + world + " for map " + map.mapId + ":");
        for (MapMark mark : MapMark.fromTag(MapNotesData.get(reopened).snapshot(map.mapId))) {
            System.out.printf("  mark %d type %d colour %08X points %s text \"%s\"%n", mark.id, mark.type, mark.color, mark.points, mark.text);
        }
    }

    private interface Picture {
        void draw(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);
    }

    private static void save(Picture picture, String name, Minecraft client) throws Exception {
        BufferedImage image = new BufferedImage(client.width, client.height, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image);
        graphics.m_280509_(0, 0, client.width, client.height, 0xFF5C7F3A);
        picture.draw(graphics, 0, 0, 0);
        ImageIO.write(image, "png", new File("target", name));
    }
}
