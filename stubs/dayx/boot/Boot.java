// Stand-in for FML's boot sequence (no real host code): creates the game class loader and starts Mixin on it, once per JVM.
package dayx.boot;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.service.MixinService;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class Boot {
    public static final String MIXIN_CONFIG = "dayx.mixins.json";

    static volatile BootClassLoader loader;

    private Boot() {
    }

    /** The game class loader with Mixin and the launch plugins active; created on the first call. */
    public static synchronized BootClassLoader boot() {
        if (loader != null) return loader;
        // The display state is fixed at start (as a real client's window is); later property changes don't move it.
        java.awt.GraphicsEnvironment.isHeadless();
        BootClassLoader l = new BootClassLoader(Boot.class.getClassLoader());
        loader = l;
        MixinBootstrap.init();
        if (!(MixinService.getService() instanceof BootMixinService service)) {
            throw new IllegalStateException("Mixin picked the service " + MixinService.getService().getName());
        }
        MixinEnvironment env = MixinEnvironment.getDefaultEnvironment();
        env.setSide(MixinEnvironment.Side.CLIENT);
        // A missing target class, target method, @Shadow or injection point stops the start instead of being logged.
        env.setOption(MixinEnvironment.Option.DEBUG_TARGETS, true);
        env.setOption(MixinEnvironment.Option.DEBUG_INJECTORS, true);
        Mixins.registerErrorHandlerClass(FailLoudly.class.getName());
        Mixins.addConfiguration(MIXIN_CONFIG);
        Config config = Mixins.getConfigs().stream().filter(c -> c.getName().equals(MIXIN_CONFIG)).findFirst()
                .orElseThrow(() -> new IllegalStateException("Mixin config " + MIXIN_CONFIG + " was not loaded (missing from the class path?)"));
        forceRequired(config.getConfig());
        gotoPhase(MixinEnvironment.Phase.INIT);
        gotoPhase(MixinEnvironment.Phase.DEFAULT);
        l.setTransformer(service.createTransformer());
        return l;
    }

    public static BootClassLoader loader() {
        return loader;
    }

    /** Errors of a config that is not "required" are only logged by Mixin; here they always stop the start. */
    private static void forceRequired(Object mixinConfig) {
        try {
            Field f = mixinConfig.getClass().getDeclaredField("required");
            f.setAccessible(true);
            f.setBoolean(mixinConfig, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + MIXIN_CONFIG + " required", e);
        }
    }

    private static void gotoPhase(MixinEnvironment.Phase phase) {
        try {
            Method m = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            m.setAccessible(true);
            m.invoke(null, phase);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Mixin phase " + phase, e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Mixin phase " + phase, e);
        }
    }
}
