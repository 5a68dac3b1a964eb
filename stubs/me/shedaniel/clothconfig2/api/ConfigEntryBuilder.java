// Stand-in for Cloth Config ConfigEntryBuilder (no real host code): starts the builders of the entry kinds the mod uses.
package me.shedaniel.clothconfig2.api;

import java.util.function.Function;
import me.shedaniel.clothconfig2.gui.entries.BooleanListEntry;
import me.shedaniel.clothconfig2.gui.entries.IntegerSliderEntry;
import me.shedaniel.clothconfig2.gui.entries.TextFieldListEntry;
import me.shedaniel.clothconfig2.impl.builders.DropdownMenuBuilder;
import me.shedaniel.clothconfig2.impl.builders.FieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.TextDescriptionBuilder;
import net.minecraft.network.chat.Component;

public class ConfigEntryBuilder {
    public FieldBuilder<Boolean> startBooleanToggle(Component fieldName, boolean value) {
        return new FieldBuilder<>(fieldName, value) {
            @Override
            public AbstractConfigListEntry<Boolean> build() {
                return new BooleanListEntry(fieldName, value, defaultValue, saveConsumer, tooltip);
            }
        };
    }

    /**
     * These three number fields return a plain FieldBuilder in this stub, with no way to set
     * bounds; Cloth Config returns IntFieldBuilder, DoubleFieldBuilder and FloatFieldBuilder,
     * which offer setMin and setMax.
     */
    public FieldBuilder<Integer> startIntField(Component fieldName, int value) {
        return textField(fieldName, value, Integer::parseInt);
    }

    public FieldBuilder<Double> startDoubleField(Component fieldName, double value) {
        return textField(fieldName, value, Double::parseDouble);
    }

    public FieldBuilder<Float> startFloatField(Component fieldName, float value) {
        return textField(fieldName, value, Float::parseFloat);
    }

    public FieldBuilder<String> startStrField(Component fieldName, String value) {
        return textField(fieldName, value, text -> text);
    }

    public FieldBuilder<Integer> startIntSlider(Component fieldName, int value, int min, int max) {
        return new FieldBuilder<>(fieldName, value) {
            @Override
            public AbstractConfigListEntry<Integer> build() {
                return new IntegerSliderEntry(fieldName, min, max, value, defaultValue, saveConsumer, tooltip);
            }
        };
    }

    public DropdownMenuBuilder<String> startStringDropdownMenu(Component fieldName, String value) {
        return new DropdownMenuBuilder<>(fieldName, value);
    }

    public TextDescriptionBuilder startTextDescription(Component text) {
        return new TextDescriptionBuilder(text);
    }

    private static <T> FieldBuilder<T> textField(Component fieldName, T value, Function<String, T> parser) {
        return new FieldBuilder<>(fieldName, value) {
            @Override
            public AbstractConfigListEntry<T> build() {
                return new TextFieldListEntry<>(fieldName, value, defaultValue, saveConsumer, tooltip, parser);
            }
        };
    }
}
