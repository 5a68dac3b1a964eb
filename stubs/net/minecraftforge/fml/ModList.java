// Stand-in for Forge ModList (no real host code): the loaded mods, in load order.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraftforge.forgespi.language.IModInfo;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    /** Host side: exactly these mod ids count as loaded (containers already created for them are kept). */
    public static void setLoadedMods(String... modIds) {
        Map<String, ModContainer> next = new LinkedHashMap<>();
        for (String id : modIds) {
            ModContainer c = INSTANCE.mods.get(id);
            next.put(id, c != null ? c : new ModContainer(id, id));
        }
        INSTANCE.mods.clear();
        INSTANCE.mods.putAll(next);
    }

    /** The container of {@code modId}, created when the mod is not in the list yet. */
    ModContainer getOrCreate(String modId) {
        return mods.computeIfAbsent(modId, id -> new ModContainer(id, id));
    }

    public boolean isLoaded(String modId) {
        return mods.containsKey(modId);
    }

    public List<IModInfo> getMods() {
        List<IModInfo> infos = new ArrayList<>();
        for (ModContainer c : mods.values()) infos.add(c.getModInfo());
        return infos;
    }

    public Optional<ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }
}
