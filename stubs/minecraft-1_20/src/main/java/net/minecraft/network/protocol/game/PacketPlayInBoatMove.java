// Stand-in for Minecraft 1.20.4 and 1.20.6's PacketPlayInBoatMove (server internals): the client's boat paddles.
package net.minecraft.network.protocol.game;

public class PacketPlayInBoatMove
{
}
