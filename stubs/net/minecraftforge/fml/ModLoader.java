// Stand-in for Forge ModLoader (no real host code): constructs @Mod classes, registers their @Mod.EventBusSubscriber classes, runs the register and setup phases.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public class ModLoader {
    private static final String SUBSCRIBER_DESC = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    /** Loads the given @Mod classes on side {@code dist}: construct, subscribers, register phase, common then client setup. */
    public static List<ModContainer> load(Dist dist, Class<?>... modClasses) throws Exception {
        FMLEnvironment.dist = dist;
        List<ModContainer> loaded = new ArrayList<>();
        for (Class<?> modClass : modClasses) {
            Mod mod = modClass.getAnnotation(Mod.class);
            if (mod == null) throw new IllegalArgumentException(modClass + " has no @Mod");
            ModContainer container = ModList.get().getOrCreate(mod.value());
            ModLoadingContext.get().setActiveContainer(container);
            try {
                container.setMod(modClass.getDeclaredConstructor().newInstance());
                // Subscribers are found only in the @Mod class's package and below, not across the
                // whole mod file as in Forge.
                for (Class<?> subscriber : findSubscribers(modClass)) {
                    Mod.EventBusSubscriber sub = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
                    boolean ours = sub.modid().isEmpty() || sub.modid().equals(mod.value());
                    if (!ours || !Arrays.asList(sub.value()).contains(dist)) continue;
                    (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? container.getEventBus() : MinecraftForge.EVENT_BUS).register(subscriber);
                }
            } finally {
                ModLoadingContext.get().setActiveContainer(null);
            }
            loaded.add(container);
        }
        // RegisterEvent is posted once per mod here, while Forge posts one for each registry.
        for (ModContainer c : loaded) c.getEventBus().post(new RegisterEvent());
        for (ModContainer c : loaded) c.getEventBus().post(new FMLCommonSetupEvent());
        if (dist == Dist.CLIENT) {
            for (ModContainer c : loaded) c.getEventBus().post(new FMLClientSetupEvent());
        }
        return loaded;
    }

    /** The classes in the mod class's package (and below) annotated @Mod.EventBusSubscriber, read without loading the others. */
    private static List<Class<?>> findSubscribers(Class<?> modClass) throws IOException, ClassNotFoundException {
        ClassLoader loader = modClass.getClassLoader();
        String pkg = modClass.getPackageName().replace('.', '/');
        List<String> names = new ArrayList<>();
        Enumeration<URL> roots = loader.getResources(pkg);
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if (root.getProtocol().equals("jar")) {
                JarURLConnection conn = (JarURLConnection) root.openConnection();
                conn.setUseCaches(false);
                try (JarFile jar = conn.getJarFile()) {
                    jar.stream().map(e -> e.getName()).filter(n -> n.startsWith(pkg + "/") && n.endsWith(".class")).forEach(names::add);
                }
            } else {
                Path dir;
                try {
                    dir = Paths.get(root.toURI());
                } catch (java.net.URISyntaxException e) {
                    throw new IOException(e);
                }
                try (Stream<Path> files = Files.walk(dir)) {
                    files.filter(p -> p.toString().endsWith(".class"))
                            .forEach(p -> names.add(pkg + "/" + dir.relativize(p).toString().replace('\\', '/')));
                }
            }
        }
        List<Class<?>> found = new ArrayList<>();
        for (String name : names.stream().distinct().sorted().toList()) {
            byte[] bytes;
            try (InputStream in = loader.getResourceAsStream(name)) {
                if (in == null) continue;
                bytes = in.readAllBytes();
            }
            ClassNode node = new ClassNode();
            new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
            List<AnnotationNode> anns = node.visibleAnnotations == null ? List.of() : node.visibleAnnotations;
            if (anns.stream().anyMatch(a -> a.desc.equals(SUBSCRIBER_DESC))) {
                found.add(Class.forName(node.name.replace('/', '.'), true, loader));
            }
        }
        return found;
    }
}
