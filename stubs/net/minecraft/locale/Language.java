// Stand-in for Minecraft Language (no real host code): the en_us texts of every assets/<ns>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/**
 * Loads once, on the first getInstance, by merging every en_us.json found on the class path, a
 * later file's key replacing an earlier one. Unlike the game client, which builds its texts from
 * the chosen language and the resource packs through its resource manager, this stub ignores both.
 */
public class Language {
    private static Language instance;
    private final Map<String, String> texts = new HashMap<>();

    public static Language getInstance() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return texts.getOrDefault(key, key);
    }

    private static Language load() {
        Language language = new Language();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = Language.class.getClassLoader();
        }
        Set<String> files = new LinkedHashSet<>();
        try {
            Enumeration<URL> roots = loader.getResources("assets");
            while (roots.hasMoreElements()) {
                files.addAll(langFiles(roots.nextElement()));
            }
            // Jars without directory entries are not listed above: ask for the namespaces this game knows by name.
            for (String ns : new String[] {"minecraft", "dayx", "tacz"}) {
                files.add("assets/" + ns + "/lang/en_us.json");
            }
            for (String file : files) {
                Enumeration<URL> urls = loader.getResources(file);
                while (urls.hasMoreElements()) {
                    try (InputStream in = urls.nextElement().openStream()) {
                        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                            language.texts.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the language files", e);
        }
        return language;
    }

    /** Resource names "assets/<ns>/lang/en_us.json" under one class path root's assets folder (directory or jar). */
    private static Set<String> langFiles(URL assets) throws IOException {
        Set<String> out = new LinkedHashSet<>();
        if (assets.getProtocol().equals("file")) {
            Path dir;
            try {
                dir = Paths.get(assets.toURI());
            } catch (java.net.URISyntaxException e) {
                throw new IOException(e);
            }
            try (Stream<Path> namespaces = Files.list(dir)) {
                namespaces.filter(ns -> Files.isRegularFile(ns.resolve("lang/en_us.json")))
                        .forEach(ns -> out.add("assets/" + ns.getFileName() + "/lang/en_us.json"));
            }
        } else if (assets.getProtocol().equals("jar")) {
            String path = assets.getPath();
            String jar = path.substring("file:".length(), path.indexOf("!/"));
            try (JarFile file = new JarFile(java.net.URLDecoder.decode(jar, StandardCharsets.UTF_8))) {
                for (Enumeration<JarEntry> e = file.entries(); e.hasMoreElements(); ) {
                    String name = e.nextElement().getName();
                    if (name.matches("assets/[^/]+/lang/en_us\\.json")) {
                        out.add(name);
                    }
                }
            }
        }
        return out;
    }
}
