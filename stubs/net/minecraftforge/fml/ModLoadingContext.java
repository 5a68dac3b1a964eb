// Stand-in for Forge ModLoadingContext (no real host code): the mod being constructed right now.
package net.minecraftforge.fml;

import java.util.function.Supplier;

public class ModLoadingContext {
    /**
     * There is one context for the whole JVM here, while Forge keeps one per thread.
     */
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private ModContainer active;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public ModContainer getActiveContainer() {
        if (active == null) throw new IllegalStateException("No mod is being loaded right now");
        return active;
    }

    void setActiveContainer(ModContainer container) {
        active = container;
    }

    public <T> void registerExtensionPoint(Class<T> point, Supplier<T> extension) {
        getActiveContainer().registerExtensionPoint(point, extension);
    }
}
