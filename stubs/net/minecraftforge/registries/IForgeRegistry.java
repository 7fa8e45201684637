// Stand-in for Forge 47, not Forge.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<T> {
    private final Map<ResourceLocation, T> entries = new HashMap<>();

    public void register(ResourceLocation key, T value) {
        entries.put(key, value);
    }

    /**
     * Unknown keys give null, not Forge's air.
     */
    public T getValue(ResourceLocation key) {
        return entries.get(key);
    }
}
