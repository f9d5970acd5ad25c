// Stand-in for Minecraft's net.minecraft.network.FriendlyByteBuf: only what the mod calls (see README).
// Backed by a growable byte array (big-endian) with reader and writer indices, like a netty buffer.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;
import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private byte[] data;
    private int readerIndex, writerIndex;

    public FriendlyByteBuf() { this.data = new byte[64]; }

    /** A buffer to read the given bytes. */
    public FriendlyByteBuf(byte[] bytes) {
        // Takes a private copy of the bytes, whereas Minecraft's constructor wraps a given netty
        // ByteBuf and shares its memory.
        this.data = bytes.clone();
        this.writerIndex = bytes.length;
    }

    public int readerIndex() { return readerIndex; }
    public int writerIndex() { return writerIndex; }
    public int readableBytes() { return writerIndex - readerIndex; }
    public boolean isReadable() { return writerIndex > readerIndex; }

    /** The written, not yet read bytes. */
    public byte[] array() { return Arrays.copyOfRange(data, readerIndex, writerIndex); }

    private void ensure(int n) {
        if (writerIndex + n > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + n));
    }

    private void need(int n) {
        if (readerIndex + n > writerIndex)
            throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + n + ") exceeds writerIndex(" + writerIndex + ")");
    }

    public FriendlyByteBuf writeByte(int v) {
        ensure(1);
        data[writerIndex++] = (byte) v;
        return this;
    }

    public byte readByte() {
        need(1);
        return data[readerIndex++];
    }

    public FriendlyByteBuf writeBytes(byte[] b) {
        ensure(b.length);
        System.arraycopy(b, 0, data, writerIndex, b.length);
        writerIndex += b.length;
        return this;
    }

    /**
     * Returns a fresh array, whereas netty's readBytes(int) returns a new ByteBuf.
     */
    public byte[] readBytes(int n) {
        need(n);
        byte[] b = Arrays.copyOfRange(data, readerIndex, readerIndex + n);
        readerIndex += n;
        return b;
    }

    public FriendlyByteBuf writeBoolean(boolean v) { return writeByte(v ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }

    public FriendlyByteBuf writeShort(int v) { return writeByte(v >> 8).writeByte(v); }
    public short readShort() { return (short) ((readByte() & 0xFF) << 8 | readByte() & 0xFF); }

    public FriendlyByteBuf writeInt(int v) { return writeShort(v >> 16).writeShort(v); }
    public int readInt() { return (readShort() & 0xFFFF) << 16 | readShort() & 0xFFFF; }

    public FriendlyByteBuf writeLong(long v) { return writeInt((int) (v >> 32)).writeInt((int) v); }
    public long readLong() { return (long) readInt() << 32 | readInt() & 0xFFFFFFFFL; }

    public FriendlyByteBuf writeFloat(float v) { return writeInt(Float.floatToIntBits(v)); }
    public float readFloat() { return Float.intBitsToFloat(readInt()); }

    public FriendlyByteBuf writeDouble(double v) { return writeLong(Double.doubleToLongBits(v)); }
    public double readDouble() { return Double.longBitsToDouble(readLong()); }

    /** writeVarInt: 7 bits per byte, high bit set while more follow. */
    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) {
            writeByte(v & 0x7F | 0x80);
            v >>>= 7;
        }
        return writeByte(v);
    }

    /** readVarInt. */
    public int m_130242_() {
        int v = 0;
        for (int i = 0; ; i++) {
            if (i >= 5) throw new RuntimeException("VarInt too big");
            byte b = readByte();
            v |= (b & 0x7F) << 7 * i;
            if ((b & 0x80) == 0) return v;
        }
    }

    /** writeUtf(s, maxLength): UTF-8 bytes prefixed with their count. */
    public FriendlyByteBuf m_130072_(String s, int maxLength) {
        if (s.length() > maxLength)
            throw new RuntimeException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        if (b.length > maxLength * 3)
            throw new RuntimeException("String too big (was " + b.length + " bytes encoded, max " + maxLength * 3 + ")");
        m_130130_(b.length);
        return writeBytes(b);
    }

    /** readUtf(maxLength). */
    public String m_130136_(int maxLength) {
        int n = m_130242_();
        // Decoding limits throw a plain RuntimeException here, whereas Minecraft throws netty's
        // DecoderException.
        if (n > maxLength * 3)
            throw new RuntimeException("The received encoded string buffer length is longer than maximum allowed (" + n + " > " + maxLength * 3 + ")");
        if (n < 0) throw new RuntimeException("The received encoded string buffer length is less than zero! Weird string!");
        String s = new String(readBytes(n), StandardCharsets.UTF_8);
        if (s.length() > maxLength)
            throw new RuntimeException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
        return s;
    }

    /** writeByteArray: count, then the bytes. */
    public FriendlyByteBuf m_130087_(byte[] b) {
        m_130130_(b.length);
        return writeBytes(b);
    }

    /** readByteArray(maxLength). */
    public byte[] m_130101_(int maxLength) {
        int n = m_130242_();
        if (n > maxLength) throw new RuntimeException("ByteArray with size " + n + " is bigger than allowed " + maxLength);
        if (n < 0) throw new RuntimeException("ByteArray with negative size " + n);
        return readBytes(n);
    }

    /** writeBlockPos (packed into a long). */
    public FriendlyByteBuf m_130064_(BlockPos pos) { return writeLong(pos.m_121878_()); }

    /** readBlockPos. */
    public BlockPos m_130135_() { return BlockPos.m_122022_(readLong()); }

    /** writeUUID. */
    public FriendlyByteBuf m_130077_(UUID id) {
        return writeLong(id.getMostSignificantBits()).writeLong(id.getLeastSignificantBits());
    }

    /** readUUID. */
    public UUID m_130259_() { return new UUID(readLong(), readLong()); }
}
