// Stand-in for Cloth Config IntegerSliderEntry (no real host code): an int between min and max, set by where the bar is clicked.
package me.shedaniel.clothconfig2.gui.entries;

import java.util.function.Consumer;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.network.chat.Component;

public class IntegerSliderEntry extends AbstractConfigListEntry<Integer> {
    private final int min;
    private final int max;

    public IntegerSliderEntry(Component fieldName, int min, int max, int value, Integer defaultValue, Consumer<Integer> saveConsumer, Component[] tooltip) {
        super(fieldName, Math.max(min, Math.min(max, value)), defaultValue, saveConsumer, tooltip);
        this.min = min;
        this.max = max;
    }

    @Override
    public String getValueText() {
        return "Value: " + value;
    }

    @Override
    public void click(double fraction) {
        value = min + (int) Math.round(Math.max(0.0, Math.min(1.0, fraction)) * (max - min));
    }

    /** Where the knob sits, 0..1 along the bar. */
    public double getFraction() {
        return max == min ? 0.0 : (value - min) / (double) (max - min);
    }
}
