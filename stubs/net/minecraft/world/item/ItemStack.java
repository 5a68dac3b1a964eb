// Stand-in for Minecraft ItemStack (no real host code): an item, a count and an optional NBT tag (enchantments, custom name, contents).
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** isEmpty: no item, air, or no count left. */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    /** getItem: air when empty. */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int count) {
        if (this != f_41583_) {
            this.count = count;
        }
    }

    public void m_41769_(int amount) {
        m_41764_(count + amount);
    }

    public void m_41774_(int amount) {
        m_41769_(-amount);
    }

    public int m_41741_() {
        return m_41720_().m_41459_();
    }

    public int getCount() {
        return m_41613_();
    }

    public void setCount(int count) {
        m_41764_(count);
    }

    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    public CompoundTag m_41783_() {
        return tag;
    }

    public CompoundTag getTag() {
        return m_41783_();
    }

    public boolean m_41782_() {
        return !m_41619_() && tag != null && !tag.m_128431_().isEmpty();
    }

    public boolean hasTag() {
        return m_41782_();
    }

    /** getOrCreateTag (the shared empty stack gets a throwaway tag, it never holds one). */
    public CompoundTag m_41784_() {
        if (this == f_41583_) {
            return new CompoundTag();
        }
        if (tag == null) {
            m_41751_(new CompoundTag());
        }
        return tag;
    }

    public void m_41751_(CompoundTag tag) {
        if (this != f_41583_) {
            this.tag = tag;
        }
    }

    /** addTagElement: puts one entry into the stack's tag. */
    public void m_41700_(String key, CompoundTag value) {
        m_41784_().m_128365_(key, value);
    }

    /** enchant: appends {id, lvl} to the "Enchantments" list of the tag. */
    public void m_41663_(Enchantment enchantment, int level) {
        CompoundTag root = m_41784_();
        if (!root.m_128425_("Enchantments", 9)) {
            root.m_128365_("Enchantments", new ListTag());
        }
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", enchantment.getId().toString());
        entry.m_128405_("lvl", level);
        root.m_128437_("Enchantments", 10).add(entry);
    }

    /** getHoverName: the custom name from display.Name, else the item's name. */
    public Component m_41786_() {
        if (tag != null && tag.m_128469_("display").m_128441_("Name")) {
            return Component.m_237113_(tag.m_128469_("display").m_128461_("Name"));
        }
        return m_41720_().m_7626_(this);
    }

    /** setHoverName: stores the name's text under display.Name. */
    public ItemStack m_41714_(Component name) {
        CompoundTag root = m_41784_();
        CompoundTag display = root.m_128469_("display");
        display.m_128359_("Name", name.getString());
        root.m_128365_("display", display);
        return this;
    }

    /** save: writes id, Count and tag into the given compound and returns it. */
    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", m_41720_().getId().toString());
        out.m_128405_("Count", m_41613_());
        if (tag != null) {
            out.m_128365_("tag", tag.copy());
        }
        return out;
    }

    /** of: reads a stack written by save; unknown ids give the empty stack. */
    public static ItemStack m_41712_(CompoundTag in) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id")));
        if (item == null) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, in.m_128451_("Count"));
        if (in.m_128425_("tag", 10)) {
            stack.tag = in.m_128469_("tag").copy();
        }
        return stack;
    }

    /** isSameItemSameTags: same item and equal tags (how stacks merge). */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (a.m_41720_() != b.m_41720_()) {
            return false;
        }
        CompoundTag ta = a.m_41782_() ? a.tag : null;
        CompoundTag tb = b.m_41782_() ? b.tag : null;
        return ta == null ? tb == null : ta.equals(tb);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
