// Stand-in for Cloth Config DropdownBoxEntry (no real host code): a value picked from a list of selections; a click takes the next one.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.List;
import java.util.function.Consumer;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.network.chat.Component;

public class DropdownBoxEntry<T> extends AbstractConfigListEntry<T> {
    private final List<T> selections;

    public DropdownBoxEntry(Component fieldName, T value, T defaultValue, Consumer<T> saveConsumer, Component[] tooltip, List<T> selections) {
        super(fieldName, value, defaultValue, saveConsumer, tooltip);
        this.selections = selections;
    }

    @Override
    public String getValueText() {
        return String.valueOf(value) + " ▼";
    }

    @Override
    public void click(double fraction) {
        if (!selections.isEmpty()) {
            value = selections.get((selections.indexOf(value) + 1) % selections.size());
        }
    }
}
