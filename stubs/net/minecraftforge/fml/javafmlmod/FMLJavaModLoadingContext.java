// Stand-in for Forge 47, not Forge: the loader, with the mod bus, the game's event bus and the HUD overlays.
package net.minecraftforge.fml.javafmlmod;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.Gson;

import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.RegisterEvent;

public class FMLJavaModLoadingContext {
    private static FMLJavaModLoadingContext current;

    public final IEventBus forgeBus = new IEventBus();
    public final Map<String, IGuiOverlay> overlays = new LinkedHashMap<>();
    private final IEventBus modBus = new IEventBus();

    public static FMLJavaModLoadingContext get() {
        return current;
    }

    public IEventBus getModEventBus() {
        return modBus;
    }

    /**
     * Loads a mod on the client: its lang file, its @Mod class, every class of its package with
     * @Mod.EventBusSubscriber on the bus it names, its registry entries and its HUD overlays.
     */
    public static FMLJavaModLoadingContext load(Class<?> modClass) throws Exception {
        current = new FMLJavaModLoadingContext();
        String id = modClass.getAnnotation(Mod.class).value();
        // Only en_us is read, once at loading; the game reads the selected language from resources
        // on each reload.
        try (Reader lang = new InputStreamReader(modClass.getResourceAsStream("/assets/" + id + "/lang/en_us.json"), StandardCharsets.UTF_8)) {
            new Gson().fromJson(lang, Map.class).forEach((key, text) -> Component.LANGUAGE.put((String) key, (String) text));
        }
        modClass.getConstructor().newInstance();

        String pkg = modClass.getPackageName();
        // Only the @Mod class's own package folder is scanned, without subpackages and ignoring
        // modid; Forge finds subscribers anywhere in the mod by annotation scan and matches the
        // modid.
        Path folder = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI()).resolve(pkg.replace('.', '/'));
        List<Path> files;
        try (Stream<Path> list = Files.list(folder)) {
            files = list.filter(file -> file.toString().endsWith(".class")).sorted().toList();
        }
        for (Path file : files) {
            String name = file.getFileName().toString();
            Class<?> type = Class.forName(pkg + "." + name.substring(0, name.length() - 6), false, modClass.getClassLoader());
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? current.modBus : current.forgeBus).register(type);
            }
        }
        current.modBus.post(new RegisterEvent());
        current.modBus.post(new RegisterGuiOverlaysEvent(current.overlays));
        return current;
    }
}
