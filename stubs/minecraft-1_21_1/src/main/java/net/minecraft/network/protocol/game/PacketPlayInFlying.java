// Stand-in for Minecraft 1.21.1's PacketPlayInFlying (ServerboundMovePlayerPacket): a player's move, from the client.
package net.minecraft.network.protocol.game;

public class PacketPlayInFlying
{
}
