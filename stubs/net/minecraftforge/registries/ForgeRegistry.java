// Stand-in for Forge ForgeRegistry (no real host code): one registry, ids in insertion order, vanilla holders loaded on first lookup.
package net.minecraftforge.registries;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final String[] vanillaHolders;
    private boolean holdersLoaded;
    private final Map<String, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    /** {@code vanillaHolders}: classes whose static fields register the vanilla entries (initialised before the first lookup). */
    public ForgeRegistry(String name, String... vanillaHolders) {
        this.name = new ResourceLocation(name);
        this.vanillaHolders = vanillaHolders;
    }

    private static String fullId(String id) {
        return id.indexOf(':') >= 0 ? id : "minecraft:" + id;
    }

    @Override
    public <T extends V> T register(String id, T value) {
        String full = fullId(id);
        // Vanilla entries appear only once a lookup or a non-minecraft id loads the holder
        // classes; in Forge they are already present.
        if (!full.startsWith("minecraft:")) loadHolders();
        // A repeated id always throws, even for the same object, which Forge only warns about; one
        // object under two ids is not refused.
        if (byId.containsKey(full)) {
            throw new IllegalStateException("Duplicate registration " + full + " in " + name);
        }
        byId.put(full, value);
        keys.put(value, new ResourceLocation(full));
        return value;
    }

    private void loadHolders() {
        if (holdersLoaded) return;
        holdersLoaded = true;
        for (String holder : vanillaHolders) {
            try {
                Class.forName(holder, true, ForgeRegistry.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Vanilla holder missing: " + holder, e);
            }
        }
    }

    @Override
    public V getValue(ResourceLocation key) {
        loadHolders();
        return key == null ? null : byId.get(key.toString());
    }

    @Override
    public ResourceLocation getKey(V value) {
        loadHolders();
        return keys.get(value);
    }

    @Override
    public Collection<V> getValues() {
        loadHolders();
        return new ArrayList<>(byId.values());
    }

    @Override
    public Set<Map.Entry<ResourceKey<V>, V>> getEntries() {
        loadHolders();
        Set<Map.Entry<ResourceKey<V>, V>> entries = new LinkedHashSet<>();
        for (Map.Entry<String, V> e : byId.entrySet()) {
            entries.add(new AbstractMap.SimpleImmutableEntry<>(new ResourceKey<>(name, keys.get(e.getValue())), e.getValue()));
        }
        return entries;
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + name + "]";
    }
}
