// Stand-in for Cloth Config ConfigSerializeEvent (no real host code): listener run by ConfigHolder.save before the write.
package me.shedaniel.autoconfig.event;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.ConfigHolder;
import net.minecraft.world.InteractionResult;

public class ConfigSerializeEvent {
    @FunctionalInterface
    public interface Save<T extends ConfigData> {
        InteractionResult onSave(ConfigHolder<T> holder, T config);
    }
}
