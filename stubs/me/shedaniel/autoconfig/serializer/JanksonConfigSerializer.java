// Stand-in for Cloth Config JanksonConfigSerializer (no real host code): config/<name>.json5 via Gson, @Comment as // comments.
package me.shedaniel.autoconfig.serializer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.cloth.clothconfig.shadowed.blue.endless.jankson.Comment;

public class JanksonConfigSerializer<T extends ConfigData> implements ConfigSerializer<T> {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().serializeNulls().create();
    private final Class<T> configClass;
    private final Path file;

    public JanksonConfigSerializer(Config definition, Class<T> configClass) {
        this.configClass = configClass;
        // This stub resolves the file against the working directory, while Cloth Config resolves
        // it inside the platform's config folder.
        this.file = Path.of("config", definition.name() + ".json5");
    }

    @Override
    public void serialize(T config) throws IOException {
        StringBuilder out = new StringBuilder("{\n");
        Map<String, JsonElement> values = GSON.toJsonTree(config).getAsJsonObject().asMap();
        int left = values.size();
        for (Map.Entry<String, JsonElement> entry : values.entrySet()) {
            Comment comment = commentOf(entry.getKey());
            if (comment != null) {
                for (String line : comment.value().split("\n")) {
                    out.append("\t// ").append(line).append('\n');
                }
            }
            out.append('\t').append(GSON.toJson(entry.getKey())).append(": ").append(GSON.toJson(entry.getValue()));
            out.append(--left > 0 ? ",\n" : "\n");
        }
        Files.createDirectories(file.getParent());
        Files.writeString(file, out.append("}\n"), StandardCharsets.UTF_8);
    }

    @Override
    public T deserialize() throws IOException {
        // A missing file gives null in this stub, which ConfigHolder.load replaces with defaults;
        // Cloth Config's serializer returns createDefault() itself in that case.
        if (!Files.exists(file)) {
            return null;
        }
        // Gson reads leniently, so the // comments written above are skipped.
        return GSON.fromJson(Files.readString(file, StandardCharsets.UTF_8), configClass);
    }

    @Override
    public T createDefault() {
        try {
            return configClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("config class needs a no-argument constructor: " + configClass, e);
        }
    }

    private Comment commentOf(String fieldName) {
        try {
            Field field = configClass.getField(fieldName);
            return field.getAnnotation(Comment.class);
        } catch (NoSuchFieldException e) {
            return null;
        }
    }
}
