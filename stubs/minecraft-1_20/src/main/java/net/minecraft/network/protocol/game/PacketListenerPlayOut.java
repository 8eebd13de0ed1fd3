// Stand-in for Minecraft 1.20.4 and 1.20.6's PacketListenerPlayOut (server internals): the client's play listener, the type outgoing play packets are for.
package net.minecraft.network.protocol.game;

public interface PacketListenerPlayOut
{
}
