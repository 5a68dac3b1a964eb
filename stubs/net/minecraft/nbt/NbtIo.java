// Stand-in for Minecraft NbtIo (no real host code): writes/reads a CompoundTag as gzipped binary NBT (for saved data files).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NbtIo {
    public static void writeCompressed(CompoundTag tag, File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(file)))) {
            out.writeByte(Tag.TAG_COMPOUND);
            out.writeUTF("");
            write(tag, out);
        }
    }

    public static CompoundTag readCompressed(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(new FileInputStream(file)))) {
            if (in.readByte() != Tag.TAG_COMPOUND) {
                throw new IOException("Root tag must be a compound: " + file);
            }
            in.readUTF();
            return (CompoundTag) read(Tag.TAG_COMPOUND, in);
        }
    }

    private static void write(Tag tag, DataOutput out) throws IOException {
        if (tag instanceof CompoundTag c) {
            for (String key : c.m_128431_()) {
                Tag value = c.get(key);
                out.writeByte(value.getId());
                out.writeUTF(key);
                write(value, out);
            }
            out.writeByte(Tag.TAG_END);
        } else if (tag instanceof ListTag l) {
            out.writeByte(l.getElementType());
            out.writeInt(l.size());
            for (int i = 0; i < l.size(); i++) {
                write(l.get(i), out);
            }
        } else if (tag instanceof StringTag s) {
            out.writeUTF(s.m_7916_());
        } else if (tag instanceof LongTag l) {
            out.writeLong(l.m_7046_());
        } else if (tag instanceof NumericTag n) {
            switch (n.getId()) {
                case Tag.TAG_BYTE -> out.writeByte(n.value().byteValue());
                case Tag.TAG_INT -> out.writeInt(n.value().intValue());
                // Only byte, int, long, string, list and compound tags are written here;
                // Minecraft's NbtIo also handles short, float, double and the array tags.
                default -> throw new IOException("Unsupported numeric tag " + n.getId());
            }
        } else {
            throw new IOException("Unsupported tag " + tag);
        }
    }

    private static Tag read(int id, DataInput in) throws IOException {
        switch (id) {
            case Tag.TAG_BYTE:
                return new NumericTag((byte) Tag.TAG_BYTE, in.readByte());
            case Tag.TAG_INT:
                return new NumericTag((byte) Tag.TAG_INT, in.readInt());
            case Tag.TAG_LONG:
                return LongTag.m_128882_(in.readLong());
            case Tag.TAG_STRING:
                return StringTag.m_129297_(in.readUTF());
            case Tag.TAG_LIST: {
                int type = in.readByte();
                int size = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) {
                    list.add(read(type, in));
                }
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag tag = new CompoundTag();
                for (int type = in.readByte(); type != Tag.TAG_END; type = in.readByte()) {
                    String key = in.readUTF();
                    tag.m_128365_(key, read(type, in));
                }
                return tag;
            }
            default:
                // Any other type id throws here, where Minecraft reads every NBT tag type.
                throw new IOException("Unsupported tag type " + id);
        }
    }
}
