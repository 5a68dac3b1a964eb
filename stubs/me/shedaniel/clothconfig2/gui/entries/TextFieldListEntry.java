// Stand-in for Cloth Config's text field entries (no real host code): typed text parsed into the value (int, double, float, string).
package me.shedaniel.clothconfig2.gui.entries;

import java.util.function.Consumer;
import java.util.function.Function;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.network.chat.Component;

public class TextFieldListEntry<T> extends AbstractConfigListEntry<T> {
    private final Function<String, T> parser;
    private String text;
    private String error;

    /** parser throws NumberFormatException on text that is no value of the type. */
    public TextFieldListEntry(Component fieldName, T value, T defaultValue, Consumer<T> saveConsumer, Component[] tooltip, Function<String, T> parser) {
        super(fieldName, value, defaultValue, saveConsumer, tooltip);
        this.parser = parser;
        this.text = String.valueOf(value);
    }

    @Override
    public String getValueText() {
        return text;
    }

    @Override
    public void click(double fraction) {
    }

    @Override
    public boolean isTextInput() {
        return true;
    }

    @Override
    public void setText(String newText) {
        text = newText;
        try {
            value = parser.apply(newText);
            error = null;
        } catch (NumberFormatException e) {
            error = "Not a valid number: \"" + newText + "\"";
        }
    }

    @Override
    protected void setValue(T newValue) {
        super.setValue(newValue);
        text = String.valueOf(newValue);
        error = null;
    }

    @Override
    public String getError() {
        return error;
    }
}
