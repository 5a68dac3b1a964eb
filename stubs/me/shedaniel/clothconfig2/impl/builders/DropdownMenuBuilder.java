// Stand-in for Cloth Config DropdownMenuBuilder (no real host code): a field builder with the list of selectable values.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.ArrayList;
import java.util.List;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.gui.entries.DropdownBoxEntry;
import net.minecraft.network.chat.Component;

/**
 * Copies the given selections into its own list and builds a DropdownBoxEntry from them and the
 * collected settings.
 */
public class DropdownMenuBuilder<T> extends FieldBuilder<T> {
    private final List<T> selections = new ArrayList<>();

    public DropdownMenuBuilder(Component fieldName, T value) {
        super(fieldName, value);
    }

    @Override
    public DropdownMenuBuilder<T> setDefaultValue(T defaultValue) {
        super.setDefaultValue(defaultValue);
        return this;
    }

    public DropdownMenuBuilder<T> setSelections(Iterable<T> values) {
        selections.clear();
        values.forEach(selections::add);
        return this;
    }

    @Override
    public AbstractConfigListEntry<T> build() {
        return new DropdownBoxEntry<>(fieldName, value, defaultValue, saveConsumer, tooltip, selections);
    }
}
