// Stand-in for Minecraft 1.20.4 and 1.20.6's PacketDataSerializer (server internals): a Netty buffer with the game's write and
// read methods (written to a channel as it is).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

@SuppressWarnings("deprecation")
public class PacketDataSerializer extends DuplicatedByteBuf
{
    public PacketDataSerializer(ByteBuf buf)
    {
        super(buf);
    }

    /** writeByte */
    public PacketDataSerializer k(int value)
    {
        writeByte(value);
        return this;
    }

    /** writeVarInt */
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

    /** writeVarIntArray */
    public PacketDataSerializer a(int[] values)
    {
        c(values.length);
        for (int value : values)
            c(value);
        return this;
    }

    /** writeDouble */
    public PacketDataSerializer a(double value)
    {
        writeDouble(value);
        return this;
    }

    /** writeFloat */
    public PacketDataSerializer a(float value)
    {
        writeFloat(value);
        return this;
    }

    /** writeBoolean */
    public PacketDataSerializer a(boolean value)
    {
        writeBoolean(value);
        return this;
    }

    public int readVarInt()
    {
        int value = 0;
        // The length is not capped here: the game throws "VarInt too big" after five bytes, while
        // this loop keeps reading.
        for (int shift = 0; ; shift += 7)
        {
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0)
                return value;
        }
    }

    public int[] readVarIntArray()
    {
        int[] values = new int[readVarInt()];
        for (int i = 0; i < values.length; i++)
            values[i] = readVarInt();
        return values;
    }
}
