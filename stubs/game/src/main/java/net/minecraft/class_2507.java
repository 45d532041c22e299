// Stand-in for Minecraft's NbtIo (class_2507): the gzip-compressed binary NBT format, for the tag types used here.
package net.minecraft;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class class_2507 {
    private class_2507() {
    }

    public static class_2487 method_30613(Path path, class_2505 tracker) throws IOException {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(path)))) {
            if (in.readByte() != 10) {
                throw new IOException("Root tag must be a compound");
            }
            in.readUTF();
            return (class_2487) read(in, 10);
        }
    }

    public static void method_30614(class_2487 nbt, Path path) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(path)))) {
            out.writeByte(10);
            out.writeUTF("");
            write(out, nbt);
        }
    }

    static int typeOf(Object value) {
        if (value instanceof Integer) return 3;
        if (value instanceof Long) return 4;
        if (value instanceof Float) return 5;
        if (value instanceof String) return 8;
        return value instanceof class_2499 ? 9 : 10;
    }

    private static void write(DataOutput out, Object value) throws IOException {
        if (value instanceof class_2487 compound) {
            for (Map.Entry<String, Object> e : compound.values.entrySet()) {
                out.writeByte(typeOf(e.getValue()));
                out.writeUTF(e.getKey());
                write(out, e.getValue());
            }
            out.writeByte(0);
        } else if (value instanceof class_2499 list) {
            out.writeByte(list.isEmpty() ? 0 : typeOf(list.get(0)));
            out.writeInt(list.size());
            for (class_2520 element : list) {
                write(out, element);
            }
        } else if (value instanceof Integer i) {
            out.writeInt(i);
        } else if (value instanceof Long l) {
            out.writeLong(l);
        } else if (value instanceof Float f) {
            out.writeFloat(f);
        } else {
            out.writeUTF((String) value);
        }
    }

    private static Object read(DataInput in, int type) throws IOException {
        switch (type) {
            case 3: return in.readInt();
            case 4: return in.readLong();
            case 5: return in.readFloat();
            case 8: return in.readUTF();
            case 9: {
                int elementType = in.readByte();
                int size = in.readInt();
                class_2499 list = new class_2499();
                for (int i = 0; i < size; i++) {
                    // Lists may hold only lists or compounds here, while Minecraft reads lists of
                    // any tag type.
                    if (elementType != 9 && elementType != 10) {
                        throw new IOException("Unsupported list element type " + elementType);
                    }
                    list.add((class_2520) read(in, elementType));
                }
                return list;
            }
            case 10: {
                class_2487 compound = new class_2487();
                for (int t = in.readByte(); t != 0; t = in.readByte()) {
                    compound.values.put(in.readUTF(), read(in, t));
                }
                return compound;
            }
            // Byte, short, double and array tags are not read by this stub, while Minecraft reads
            // every NBT tag type.
            default: throw new IOException("Unsupported tag type " + type);
        }
    }
}
