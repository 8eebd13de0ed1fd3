// Stand-in for Minecraft 1.21.1's PacketPlayInTeleportAccept (ServerboundAcceptTeleportationPacket): a teleport's confirmation, from the client.
package net.minecraft.network.protocol.game;

public class PacketPlayInTeleportAccept
{
}
