// Stand-in for Cloth Config ConfigHolder (no real host code): the live config object, saved and loaded through its serializer.
package me.shedaniel.autoconfig;

import java.util.ArrayList;
import java.util.List;
import me.shedaniel.autoconfig.event.ConfigSerializeEvent;
import me.shedaniel.autoconfig.serializer.ConfigSerializer;
import net.minecraft.world.InteractionResult;

public class ConfigHolder<T extends ConfigData> {
    private final ConfigSerializer<T> serializer;
    private final List<ConfigSerializeEvent.Save<T>> saveListeners = new ArrayList<>();
    private T config;

    ConfigHolder(ConfigSerializer<T> serializer) {
        this.serializer = serializer;
    }

    public T getConfig() {
        return config;
    }

    /** Runs the save listeners (a FAIL answer stops the save), then writes the file. */
    public void save() {
        for (ConfigSerializeEvent.Save<T> listener : saveListeners) {
            if (listener.onSave(this, config) == InteractionResult.FAIL) {
                return;
            }
        }
        try {
            serializer.serialize(config);
        } catch (java.io.IOException e) {
            System.err.println("[AutoConfig] could not save config: " + e);
        }
    }

    /** Reads the file (defaults when missing or unreadable), then runs validatePostLoad; returns false if the read failed. */
    public boolean load() {
        T loaded;
        try {
            loaded = serializer.deserialize();
        } catch (RuntimeException | java.io.IOException e) {
            System.err.println("[AutoConfig] could not read config, using defaults: " + e);
            config = serializer.createDefault();
            return false;
        }
        if (loaded == null) {
            loaded = serializer.createDefault();
        }
        try {
            loaded.validatePostLoad();
        } catch (ConfigData.ValidationException e) {
            System.err.println("[AutoConfig] config rejected, using defaults: " + e.getMessage());
            loaded = serializer.createDefault();
        }
        config = loaded;
        return true;
    }

    public void registerSaveListener(ConfigSerializeEvent.Save<T> listener) {
        saveListeners.add(listener);
    }
}
