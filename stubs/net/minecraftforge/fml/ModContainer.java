// Stand-in for Forge ModContainer (no real host code): one loaded mod: id, info, its own mod event bus, instance, extension points.
package net.minecraftforge.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.forgespi.language.IModInfo;

/**
 * Unlike Forge, where ModContainer is abstract, this stub is a concrete class built from just a
 * mod id and display name.
 */
public class ModContainer {
    private record Info(String modId, String displayName) implements IModInfo {
        @Override
        public String getModId() {
            return modId;
        }

        @Override
        public String getDisplayName() {
            return displayName;
        }
    }

    private final IModInfo info;
    private final IEventBus eventBus;
    private final Map<Class<?>, Supplier<?>> extensions = new HashMap<>();
    private Object mod;

    public ModContainer(String modId, String displayName) {
        this.info = new Info(modId, displayName);
        this.eventBus = new EventBus("mod:" + modId);
    }

    public String getModId() {
        return info.getModId();
    }

    public IModInfo getModInfo() {
        return info;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }

    void setMod(Object mod) {
        this.mod = mod;
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        extensions.put(point, extension);
    }

    public <T> Optional<T> getCustomExtension(Class<T> point) {
        Supplier<?> s = extensions.get(point);
        return s == null ? Optional.empty() : Optional.of(point.cast(s.get()));
    }
}
