// Stand-in for Cloth Config AbstractConfigListEntry (no real host code): one row of a config screen, holding an edited value.
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import net.minecraft.network.chat.Component;

public abstract class AbstractConfigListEntry<T> {
    private final Component fieldName;
    private final T defaultValue;
    private final Consumer<T> saveConsumer;
    private final Component[] tooltip;
    protected T value;

    protected AbstractConfigListEntry(Component fieldName, T value, T defaultValue, Consumer<T> saveConsumer, Component[] tooltip) {
        this.fieldName = fieldName;
        this.value = value;
        this.defaultValue = defaultValue;
        this.saveConsumer = saveConsumer;
        this.tooltip = tooltip;
    }

    public Component getFieldName() {
        return fieldName;
    }

    public Component[] getTooltip() {
        return tooltip;
    }

    /** Hands the current value to the save consumer (entries without one save nothing). */
    public void save() {
        if (saveConsumer != null) {
            saveConsumer.accept(value);
        }
    }

    public boolean hasDefault() {
        return defaultValue != null;
    }

    public void resetToDefault() {
        if (defaultValue != null) {
            setValue(defaultValue);
        }
    }

    protected void setValue(T newValue) {
        value = newValue;
    }

    /** What the value widget shows. */
    public abstract String getValueText();

    /** A click on the value widget, at this fraction (0..1) of its width. */
    public abstract void click(double fraction);

    /** Whether the value is edited by typing (the screen then sends it the text). */
    public boolean isTextInput() {
        return false;
    }

    public void setText(String text) {
    }

    /** Why the current input cannot be saved, or null. */
    public String getError() {
        return null;
    }
}
