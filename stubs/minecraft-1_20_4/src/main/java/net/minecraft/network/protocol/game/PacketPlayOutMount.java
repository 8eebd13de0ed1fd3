// Stand-in for Minecraft 1.20.4's PacketPlayOutMount (server internals): an entity's passengers, read from their serialized form.
package net.minecraft.network.protocol.game;

import java.util.Arrays;

import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.protocol.Packet;

public class PacketPlayOutMount implements Packet<PacketListenerPlayOut>
{
    private final int vehicle;
    private final int[] passengers;

    public PacketPlayOutMount(PacketDataSerializer buf)
    {
        vehicle = buf.readVarInt();
        passengers = buf.readVarIntArray();
    }

    @Override
    public String toString()
    {
        return "PacketPlayOutMount[vehicle=" + vehicle + ", passengers=" + Arrays.toString(passengers) + "]";
    }
}
