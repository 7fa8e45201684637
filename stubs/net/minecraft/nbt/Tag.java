// Stand-in for Minecraft 1.20.1, not the game: NBT values as bytes (int, long, string, list, compound, int array).
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Map;

public interface Tag {
    static byte type(Object value) {
        return value instanceof Integer ? 3 : value instanceof Long ? 4 : value instanceof String ? 8
                : value instanceof ListTag ? 9 : value instanceof CompoundTag ? 10 : (byte) 11;
    }

    static void write(DataOutput out, Object value) throws IOException {
        if (value instanceof Integer number) out.writeInt(number);
        else if (value instanceof Long number) out.writeLong(number);
        else if (value instanceof String text) out.writeUTF(text);
        else if (value instanceof int[] numbers) {
            out.writeInt(numbers.length);
            for (int number : numbers) out.writeInt(number);
        } else if (value instanceof ListTag list) {
            out.writeByte(list.isEmpty() ? 0 : type(list.get(0)));
            out.writeInt(list.size());
            for (Tag element : list) write(out, element);
        } else {
            for (Map.Entry<String, Object> entry : ((CompoundTag) value).values.entrySet()) {
                out.writeByte(type(entry.getValue()));
                out.writeUTF(entry.getKey());
                write(out, entry.getValue());
            }
            out.writeByte(0);
        }
    }

    /**
     * Reading sets no size or nesting limit, unlike the game, which caps both through its NBT
     * accounting.
     */
    static Object read(DataInput in, int type) throws IOException {
        switch (type) {
            case 3: return in.readInt();
            case 4: return in.readLong();
            case 8: return in.readUTF();
            case 9: {
                int elementType = in.readByte();
                ListTag list = new ListTag();
                for (int i = in.readInt(); i > 0; i--) list.add((Tag) read(in, elementType));
                return list;
            }
            case 10: {
                CompoundTag tag = new CompoundTag();
                for (int t = in.readByte(); t != 0; t = in.readByte()) tag.values.put(in.readUTF(), read(in, t));
                return tag;
            }
            case 11: {
                int[] numbers = new int[in.readInt()];
                for (int i = 0; i < numbers.length; i++) numbers[i] = in.readInt();
                return numbers;
            }
            default: throw new IOException("unknown tag type " + type);
        }
    }
}
