// Stand-in for Minecraft 1.20.4 and 1.20.6's PacketPlayOutEntityDestroy (server internals): removes entities from the client.
package net.minecraft.network.protocol.game;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import net.minecraft.network.protocol.Packet;

public record PacketPlayOutEntityDestroy(IntList entityIds) implements Packet<PacketListenerPlayOut>
{
    public PacketPlayOutEntityDestroy(int... entityIds)
    {
        this(new IntArrayList(entityIds));
    }
}
