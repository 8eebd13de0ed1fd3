// Stand-in for Minecraft 1.21.1's PacketDataSerializer (FriendlyByteBuf): a ByteBuf wrapper with the game's writes and reads.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

@SuppressWarnings("deprecation")
public class PacketDataSerializer extends DuplicatedByteBuf
{
    public PacketDataSerializer(ByteBuf source)
    {
        super(source);
    }

    /** Writes a VarInt: seven bits a byte, low bits first, the high bit set while more follow. */
    public PacketDataSerializer c(int value)
    {
        while ((value & ~0x7F) != 0)
        {
            writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    /** Writes the length and then each value as VarInts. */
    public PacketDataSerializer a(int[] values)
    {
        c(values.length);
        for (int value : values)
        {
            c(value);
        }
        return this;
    }

    public PacketDataSerializer a(double value)
    {
        writeDouble(value);
        return this;
    }

    public PacketDataSerializer a(float value)
    {
        writeFloat(value);
        return this;
    }

    public PacketDataSerializer a(boolean value)
    {
        writeBoolean(value);
        return this;
    }

    public PacketDataSerializer k(int value)
    {
        writeByte(value);
        return this;
    }

    public int readVarInt()
    {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7)
        {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0)
            {
                return value;
            }
        }
        throw new RuntimeException("VarInt too big");
    }

    public int[] readVarIntArray()
    {
        int[] values = new int[readVarInt()];
        for (int i = 0; i < values.length; i++)
        {
            values[i] = readVarInt();
        }
        return values;
    }
}
