// Stand-in for Forge IForgeRegistry (no real host code): objects of one kind by ResourceLocation id.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> extends Iterable<V> {
    /** Host side: adds {@code value} under {@code id} ("stone" means "minecraft:stone") and returns it. */
    <T extends V> T register(String id, T value);

    V getValue(ResourceLocation key);

    ResourceLocation getKey(V value);

    Collection<V> getValues();

    Set<Map.Entry<ResourceKey<V>, V>> getEntries();
}
