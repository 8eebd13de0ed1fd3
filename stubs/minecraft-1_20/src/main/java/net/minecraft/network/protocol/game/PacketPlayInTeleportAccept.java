// Stand-in for Minecraft 1.20.4 and 1.20.6's PacketPlayInTeleportAccept (server internals): the client's teleport confirmation.
package net.minecraft.network.protocol.game;

public class PacketPlayInTeleportAccept
{
}
