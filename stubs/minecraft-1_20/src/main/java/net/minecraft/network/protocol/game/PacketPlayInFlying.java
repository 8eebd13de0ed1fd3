// Stand-in for Minecraft 1.20.4 and 1.20.6's PacketPlayInFlying (server internals): the client's move.
package net.minecraft.network.protocol.game;

public class PacketPlayInFlying
{
}
