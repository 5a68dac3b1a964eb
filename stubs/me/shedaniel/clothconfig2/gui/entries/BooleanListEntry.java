// Stand-in for Cloth Config BooleanListEntry (no real host code): a Yes/No toggle flipped by a click.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.function.Consumer;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.network.chat.Component;

public class BooleanListEntry extends AbstractConfigListEntry<Boolean> {
    public BooleanListEntry(Component fieldName, boolean value, Boolean defaultValue, Consumer<Boolean> saveConsumer, Component[] tooltip) {
        super(fieldName, value, defaultValue, saveConsumer, tooltip);
    }

    @Override
    public String getValueText() {
        return value ? "§aYes" : "§cNo";
    }

    @Override
    public void click(double fraction) {
        value = !value;
    }
}
