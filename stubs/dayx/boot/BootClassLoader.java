// Stand-in for ModLauncher's TransformingClassLoader (no real host code): child-first loader that passes class bytes through the launch plugins and Mixin.
package dayx.boot;

import cpw.mods.modlauncher.serviceapi.ILaunchPluginService;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.transformers.MixinClassWriter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.security.CodeSigner;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class BootClassLoader extends URLClassLoader {
    static {
        ClassLoader.registerAsParallelCapable();
    }

    /**
     * Whether a class goes to the parent is decided only by these name prefixes over one flat
     * class path. ModLauncher's TransformingClassLoader instead loads from module layers and
     * decides by the module that owns the package.
     */
    private static final String[] PARENT_FIRST = {
            "java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "org.objectweb.", "com.google.",
            "org.junit.", "org.opentest4j.", "org.apiguardian.", "org.slf4j.", "org.apache.logging.",
            "cpw.mods.modlauncher.", "dayx.boot."
    };

    private final List<ILaunchPluginService> plugins = new ArrayList<>();
    private final Map<String, ProtectionDomain> domains = new HashMap<>();
    private volatile IMixinTransformer transformer;

    public BootClassLoader(ClassLoader parent) {
        super("dayx-game", classPath(parent), parent);
        // Launch plugins live beside the loader (ModLauncher's service layer), not inside the game layer.
        // Mixin's own ModLauncher plugin (listed in its jar) is left out: this loader does its work instead.
        ServiceLoader.load(ILaunchPluginService.class, parent).stream()
                .filter(p -> !p.type().getName().startsWith("org.spongepowered."))
                .forEach(p -> plugins.add(p.get()));
    }

    public List<ILaunchPluginService> plugins() {
        return plugins;
    }

    void setTransformer(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    static boolean parentFirst(String name) {
        for (String p : PARENT_FIRST) {
            if (name.startsWith(p)) return true;
        }
        return false;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (parentFirst(name)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                try {
                    c = findClass(name);
                } catch (ClassNotFoundException e) {
                    c = getParent().loadClass(name);
                }
            }
            if (resolve) resolveClass(c);
            return c;
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        String path = name.replace('.', '/') + ".class";
        URL url = findResource(path);
        byte[] bytes;
        if (url != null) {
            try (InputStream in = url.openStream()) {
                bytes = in.readAllBytes();
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        } else {
            // Classes Mixin synthesises (e.g. argument holders) have no bytes on the class path.
            IMixinTransformer t = transformer;
            bytes = t == null ? null : t.generateClass(MixinEnvironment.getCurrentEnvironment(), name);
            if (bytes == null) throw new ClassNotFoundException(name);
        }
        bytes = transform(name, bytes);
        int dot = name.lastIndexOf('.');
        if (dot > 0) {
            String pkg = name.substring(0, dot);
            if (getDefinedPackage(pkg) == null) {
                try {
                    definePackage(pkg, null, null, null, null, null, null, null);
                } catch (IllegalArgumentException ignored) {
                    // defined concurrently by another thread
                }
            }
        }
        return defineClass(name, bytes, 0, bytes.length, domain(url, path));
    }

    /** The class bytes as ModLauncher hands them over: BEFORE plugins, Mixin, AFTER plugins. */
    byte[] transform(String name, byte[] bytes) {
        // Only the launch plugins and Mixin change the bytes here. ModLauncher's loader also runs
        // the ITransformer instances that its transformation services supply, and this loader has
        // no such step.
        bytes = offer(ILaunchPluginService.Phase.BEFORE, name, bytes);
        IMixinTransformer t = transformer;
        if (t != null) bytes = t.transformClassBytes(name, name, bytes);
        return offer(ILaunchPluginService.Phase.AFTER, name, bytes);
    }

    private byte[] offer(ILaunchPluginService.Phase phase, String name, byte[] bytes) {
        if (plugins.isEmpty()) return bytes;
        Type type = Type.getObjectType(name.replace('.', '/'));
        ClassNode node = null;
        boolean changed = false;
        for (ILaunchPluginService plugin : plugins) {
            if (!plugin.handlesClass(type, false).contains(phase)) continue;
            if (node == null) {
                node = new ClassNode();
                new ClassReader(bytes).accept(node, 0);
            }
            changed |= plugin.processClass(phase, node, type, "classloading");
        }
        // Bytes are rewritten only if some plugin reported a change. Frames are then always
        // recomputed through MixinClassWriter, whatever the plugin changed.
        if (!changed) return bytes;
        ClassWriter writer = new MixinClassWriter(ClassWriter.COMPUTE_FRAMES);
        node.accept(writer);
        return writer.toByteArray();
    }

    /** Raw bytes of a class as found on the class path (or in the JDK), untransformed. */
    byte[] rawBytes(String name) throws ClassNotFoundException {
        String path = name.replace('.', '/') + ".class";
        URL url = findResource(path);
        if (url == null) url = getParent().getResource(path);
        if (url == null) throw new ClassNotFoundException(name);
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
    }

    boolean isLoaded(String name) {
        return findLoadedClass(name) != null;
    }

    private ProtectionDomain domain(URL url, String path) {
        if (url == null) return null;
        String s = url.toString();
        String root = s.startsWith("jar:") ? s.substring(4, s.indexOf("!/")) : s.substring(0, s.length() - path.length());
        synchronized (domains) {
            return domains.computeIfAbsent(root, r -> {
                try {
                    return new ProtectionDomain(new CodeSource(new URL(r), (CodeSigner[]) null), null, this, null);
                } catch (IOException e) {
                    return null;
                }
            });
        }
    }

    @Override
    public URL getResource(String name) {
        URL url = findResource(name);
        return url != null ? url : getParent().getResource(name);
    }

    @Override
    public Enumeration<URL> getResources(String name) throws IOException {
        Set<String> seen = new LinkedHashSet<>();
        List<URL> out = new ArrayList<>();
        for (URL u : Collections.list(findResources(name))) {
            if (seen.add(u.toString())) out.add(u);
        }
        for (URL u : Collections.list(getParent().getResources(name))) {
            if (seen.add(u.toString())) out.add(u);
        }
        return Collections.enumeration(out);
    }

    /** java.class.path, the parent's URLs, and the Class-Path of manifest-only jars (Maven surefire). */
    static URL[] classPath(ClassLoader parent) {
        Set<URL> urls = new LinkedHashSet<>();
        String cp = System.getProperty("java.class.path", "");
        for (String entry : cp.split(File.pathSeparator)) {
            if (!entry.isEmpty()) add(urls, new File(entry));
        }
        if (parent instanceof URLClassLoader ucl) {
            for (URL u : ucl.getURLs()) {
                if ("file".equals(u.getProtocol())) {
                    try {
                        add(urls, new File(u.toURI()));
                    } catch (Exception e) {
                        urls.add(u);
                    }
                } else {
                    urls.add(u);
                }
            }
        }
        return urls.toArray(new URL[0]);
    }

    private static void add(Set<URL> urls, File file) {
        try {
            URL url = file.getAbsoluteFile().toURI().toURL();
            if (!urls.add(url) || !file.isFile()) return;
            String extra;
            try (JarFile jar = new JarFile(file)) {
                Manifest mf = jar.getManifest();
                extra = mf == null ? null : mf.getMainAttributes().getValue("Class-Path");
            } catch (IOException notAJar) {
                return;
            }
            if (extra != null) {
                for (String e : extra.trim().split("\\s+")) {
                    if (e.isEmpty()) continue;
                    URL u = new URL(url, e);
                    if ("file".equals(u.getProtocol())) add(urls, new File(u.toURI()));
                    else urls.add(u);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("bad class path entry " + file, e);
        }
    }
}
