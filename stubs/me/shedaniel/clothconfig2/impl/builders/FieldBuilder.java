// Stand-in for Cloth Config FieldBuilder (no real host code): collects default, tooltip and saver of one entry, then builds it.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.network.chat.Component;

public abstract class FieldBuilder<T> {
    protected final Component fieldName;
    protected final T value;
    protected T defaultValue;
    protected Component[] tooltip;
    protected Consumer<T> saveConsumer;

    protected FieldBuilder(Component fieldName, T value) {
        this.fieldName = fieldName;
        this.value = value;
    }

    /** The value the entry's reset restores. */
    public FieldBuilder<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public FieldBuilder<T> setTooltip(Component... tooltip) {
        this.tooltip = tooltip;
        return this;
    }

    /** Called with the entry's value when the screen saves. */
    public FieldBuilder<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    public abstract AbstractConfigListEntry<T> build();
}
