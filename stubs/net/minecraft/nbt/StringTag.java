// Stand-in for Minecraft StringTag (no real host code): an immutable string NBT value.
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String data;

    private StringTag(String data) {
        this.data = data;
    }

    public static StringTag m_129297_(String data) {
        return new StringTag(data);
    }

    public String m_7916_() {
        return data;
    }

    @Override
    public byte getId() {
        return TAG_STRING;
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StringTag t && t.data.equals(data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public String toString() {
        // Always double-quoted; Minecraft switches to single quotes when a double quote comes
        // first.
        return '"' + data.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
