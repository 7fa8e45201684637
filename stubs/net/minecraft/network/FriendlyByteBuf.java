// Stand-in for Minecraft 1.20.1, not the game: real bytes, var-ints and NBT.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataInputStream in;

    /** For writing. */
    public FriendlyByteBuf() {
        in = null;
    }

    /** For reading what another buffer wrote. */
    public FriendlyByteBuf(byte[] data) {
        in = new DataInputStream(new ByteArrayInputStream(data));
    }

    public byte[] bytes() {
        return bytes.toByteArray();
    }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            bytes.write(value & 0x7F | 0x80);
            value >>>= 7;
        }
        bytes.write(value);
        return this;
    }

    /**
     * This reads bytes for as long as their high bit is set, unlike the game, which throws once a
     * var-int runs past five bytes.
     */
    public int m_130242_() {
        try {
            int value = 0;
            for (int shift = 0; ; shift += 7) {
                int b = in.readUnsignedByte();
                value |= (b & 0x7F) << shift;
                if ((b & 0x80) == 0) return value;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A null tag is written as type 0 and read back as null. */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        try {
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(tag == null ? 0 : 10);
            if (tag != null) Tag.write(out, tag);
            return this;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public CompoundTag m_130260_() {
        try {
            return in.readByte() == 0 ? null : (CompoundTag) Tag.read(in, 10);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
