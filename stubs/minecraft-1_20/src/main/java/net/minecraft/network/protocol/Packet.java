// Stand-in for Minecraft 1.20.4 and 1.20.6's Packet (server internals): a packet for a listener type.
package net.minecraft.network.protocol;

public interface Packet<T>
{
}
