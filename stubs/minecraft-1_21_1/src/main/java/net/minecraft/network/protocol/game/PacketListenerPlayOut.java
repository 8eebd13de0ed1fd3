// Stand-in for Minecraft 1.21.1's PacketListenerPlayOut (ClientGamePacketListener): the listener of packets to the client.
package net.minecraft.network.protocol.game;

public interface PacketListenerPlayOut
{
}
