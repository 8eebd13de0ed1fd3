// Stand-in for Minecraft 1.21.1's PacketPlayOutMount (ClientboundSetPassengersPacket): a vehicle's passengers.
package net.minecraft.network.protocol.game;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.protocol.Packet;

public record PacketPlayOutMount(int vehicle, IntList passengers) implements Packet<PacketListenerPlayOut>
{
    /** Reads the vehicle id, then the passenger ids. */
    private PacketPlayOutMount(PacketDataSerializer data)
    {
        this(data.readVarInt(), IntArrayList.wrap(data.readVarIntArray()));
    }
}
