// Stand-in for Cloth Config ClothConfigScreen (no real host code): category tabs, rows of editable entries, Cancel and Save.
package me.shedaniel.clothconfig2.gui;

import java.util.List;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.entries.IntegerSliderEntry;
import me.shedaniel.clothconfig2.gui.entries.TextListEntry;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ClothConfigScreen extends Screen {
    private static final int TOP = 48;
    private static final int ROW_HEIGHT = 24;
    private static final int VALUE_WIDTH = 150;
    private static final int RESET_WIDTH = 50;
    private final Screen parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;
    private int selected;
    private int firstTab;
    private int scroll;
    private Button saveButton;

    public ClothConfigScreen(Screen parent, Component title, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    private List<AbstractConfigListEntry<?>> entries() {
        return categories.isEmpty() ? List.of() : categories.get(selected).getEntries();
    }

    private int visibleRows() {
        return Math.max(1, (f_96544_ - TOP - 36) / ROW_HEIGHT);
    }

    private int valueX() {
        return f_96543_ - 20 - RESET_WIDTH - 4 - VALUE_WIDTH;
    }

    private void rebuild() {
        m_6575_(f_96541_, f_96543_, f_96544_);
    }

    @Override
    protected void m_7856_() {
        addTabs();
        List<AbstractConfigListEntry<?>> entries = entries();
        scroll = Math.max(0, Math.min(scroll, entries.size() - visibleRows()));
        for (int row = 0; row < visibleRows() && scroll + row < entries.size(); row++) {
            AbstractConfigListEntry<?> entry = entries.get(scroll + row);
            int y = TOP + row * ROW_HEIGHT;
            if (entry instanceof TextListEntry) {
                continue;
            }
            if (entry.isTextInput()) {
                EditBox box = new EditBox(f_96547_, valueX(), y, VALUE_WIDTH, 20, entry.getFieldName());
                box.m_94199_(Integer.MAX_VALUE);
                box.m_94144_(entry.getValueText());
                box.m_94151_(entry::setText);
                m_142416_(box);
            } else {
                m_142416_(new EntryWidget(entry, valueX(), y));
            }
            Button reset = m_142416_(Button.m_253074_(Component.m_237113_("Reset"), b -> {
                entry.resetToDefault();
                rebuild();
            }).m_252987_(f_96543_ - 20 - RESET_WIDTH, y, RESET_WIDTH, 20).m_253136_());
            reset.f_93623_ = entry.hasDefault();
        }
        int bottom = f_96544_ - 28;
        m_142416_(Button.m_253074_(Component.m_237113_("Cancel"), b -> m_7379_())
            .m_252987_(f_96543_ / 2 - 154, bottom, 150, 20).m_253136_());
        saveButton = m_142416_(Button.m_253074_(Component.m_237113_("Save"), b -> saveAll())
            .m_252987_(f_96543_ / 2 + 4, bottom, 150, 20).m_253136_());
    }

    /** As many tabs as fit from firstTab on, with arrows when not all of them fit; the open tab is greyed. */
    private void addTabs() {
        boolean arrows = tabsWidth(0) > f_96543_ - 40;
        int x = arrows ? 34 : 20;
        int right = arrows ? f_96543_ - 34 : f_96543_ - 20;
        if (arrows) {
            m_142416_(Button.m_253074_(Component.m_237113_("<"), b -> {
                firstTab = Math.max(0, firstTab - 1);
                rebuild();
            }).m_252987_(10, 22, 20, 20).m_253136_()).f_93623_ = firstTab > 0;
        }
        int last = firstTab - 1;
        for (int i = firstTab; i < categories.size(); i++) {
            int w = tabWidth(i);
            if (x + w > right && i > firstTab) {
                break;
            }
            int index = i;
            Button tab = m_142416_(Button.m_253074_(categories.get(i).getCategoryKey(), b -> {
                selected = index;
                scroll = 0;
                rebuild();
            }).m_252987_(x, 22, w, 20).m_253136_());
            tab.f_93623_ = i != selected;
            x += w + 2;
            last = i;
        }
        if (arrows) {
            m_142416_(Button.m_253074_(Component.m_237113_(">"), b -> {
                firstTab = Math.min(categories.size() - 1, firstTab + 1);
                rebuild();
            }).m_252987_(f_96543_ - 30, 22, 20, 20).m_253136_()).f_93623_ = last < categories.size() - 1;
        }
    }

    private int tabWidth(int i) {
        return f_96547_.m_92852_(categories.get(i).getCategoryKey()) + 12;
    }

    private int tabsWidth(int from) {
        int sum = 0;
        for (int i = from; i < categories.size(); i++) {
            sum += tabWidth(i) + 2;
        }
        return sum;
    }

    private String firstError() {
        for (ConfigCategory category : categories) {
            for (AbstractConfigListEntry<?> entry : category.getEntries()) {
                if (entry.getError() != null) {
                    return entry.getError();
                }
            }
        }
        return null;
    }

    /** Every entry's saver, in category and entry order, then the saving runnable; then back to the parent. */
    private void saveAll() {
        if (firstError() != null) {
            return;
        }
        for (ConfigCategory category : categories) {
            for (AbstractConfigListEntry<?> entry : category.getEntries()) {
                entry.save();
            }
        }
        if (savingRunnable != null) {
            savingRunnable.run();
        }
        m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        graphics.m_280137_(f_96547_, f_96539_.getString(), f_96543_ / 2, 8, 0xFFFFFF);
        List<AbstractConfigListEntry<?>> entries = entries();
        AbstractConfigListEntry<?> hovered = null;
        for (int row = 0; row < visibleRows() && scroll + row < entries.size(); row++) {
            AbstractConfigListEntry<?> entry = entries.get(scroll + row);
            int y = TOP + row * ROW_HEIGHT;
            boolean text = entry instanceof TextListEntry;
            int labelWidth = text ? f_96543_ - 40 : valueX() - 24;
            String label = f_96547_.m_92834_(entry.getFieldName().getString(), labelWidth);
            int color = entry.getError() != null ? 0xFF5555 : text ? 0xFFFFFF : 0xE0E0E0;
            graphics.m_280488_(f_96547_, label, 20, y + 6, color);
            if (mouseX >= 20 && mouseX < 20 + labelWidth && mouseY >= y && mouseY < y + ROW_HEIGHT) {
                hovered = entry;
            }
        }
        if (entries.size() > visibleRows()) {
            graphics.m_280488_(f_96547_, (scroll + 1) + "-" + Math.min(entries.size(), scroll + visibleRows()) + "/" + entries.size(),
                f_96543_ - 60, 8, 0xA0A0A0);
        }
        String error = firstError();
        saveButton.f_93623_ = error == null;
        if (error != null) {
            graphics.m_280488_(f_96547_, error, 20, f_96544_ - 40, 0xFF5555);
        }
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        if (hovered != null && hovered.getTooltip() != null) {
            int y = mouseY + 12;
            for (Component line : hovered.getTooltip()) {
                for (String part : line.getString().split("\n")) {
                    int w = f_96547_.m_92895_(part);
                    graphics.m_280509_(mouseX + 10, y - 2, mouseX + 14 + w, y + 10, 0xF0100010);
                    graphics.m_280488_(f_96547_, part, mouseX + 12, y, 0xFFFFFF);
                    y += 12;
                }
            }
        }
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        int old = scroll;
        // This stub scrolls by whole rows, three per wheel notch, and rebuilds the widgets; Cloth
        // Config's screen scrolls its entry list smoothly by pixels.
        scroll = Math.max(0, Math.min(entries().size() - visibleRows(), scroll - (int) Math.signum(delta) * 3));
        if (scroll != old) {
            rebuild();
        }
        return true;
    }

    @Override
    public void m_7379_() {
        // This stub returns to the parent at once and drops unsaved edits, while Cloth Config's
        // screen first asks for confirmation when entries were edited.
        f_96541_.m_91152_(parent);
    }

    /** The value box of a toggle, slider or dropdown: a click changes the entry's value. */
    private static class EntryWidget extends AbstractWidget {
        private final AbstractConfigListEntry<?> entry;

        EntryWidget(AbstractConfigListEntry<?> entry, int x, int y) {
            super(x, y, VALUE_WIDTH, 20, entry.getFieldName());
            this.entry = entry;
        }

        @Override
        protected void onClick(double mouseX, double mouseY) {
            entry.click((mouseX - x) / (double) width);
        }

        @Override
        public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            boolean hovered = isMouseOver(mouseX, mouseY) || focused;
            graphics.m_280509_(x, y, x + width, y + height, hovered ? 0xFF8080A0 : 0xFF6F6F6F);
            graphics.m_280637_(x, y, width, height, hovered ? 0xFFFFFFFF : 0xFF000000);
            if (entry instanceof IntegerSliderEntry slider) {
                int knob = x + (int) Math.round(slider.getFraction() * (width - 8));
                graphics.m_280509_(knob, y, knob + 8, y + height, 0xFFC6C6C6);
            }
            graphics.m_280137_(net.minecraft.client.Minecraft.m_91087_().f_91062_, entry.getValueText(), x + width / 2, y + 6, 0xFFFFFF);
        }
    }
}
