// Stand-in for Cloth Config TextListEntry (no real host code): a row of text only (no value, saves nothing).
package me.shedaniel.clothconfig2.gui.entries;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.network.chat.Component;

public class TextListEntry extends AbstractConfigListEntry<Void> {
    public TextListEntry(Component text) {
        super(text, null, null, null, null);
    }

    @Override
    public String getValueText() {
        return "";
    }

    @Override
    public void click(double fraction) {
    }
}
