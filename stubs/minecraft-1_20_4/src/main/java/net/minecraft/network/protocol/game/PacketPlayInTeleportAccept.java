// Stand-in for Minecraft 1.20.4's PacketPlayInTeleportAccept (server internals): the client's teleport confirmation.
package net.minecraft.network.protocol.game;

public record PacketPlayInTeleportAccept(int id)
{
}
