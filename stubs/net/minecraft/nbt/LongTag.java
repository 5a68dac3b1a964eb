// Stand-in for Minecraft LongTag (no real host code): an immutable long NBT value.
package net.minecraft.nbt;

public class LongTag implements Tag {
    private final long data;

    private LongTag(long data) {
        this.data = data;
    }

    public static LongTag m_128882_(long data) {
        // Always new here; Minecraft reuses cached tags for -128 to 1024.
        return new LongTag(data);
    }

    public long m_7046_() {
        return data;
    }

    @Override
    public byte getId() {
        return TAG_LONG;
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LongTag t && t.data == data;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(data);
    }

    @Override
    public String toString() {
        return data + "L";
    }
}
