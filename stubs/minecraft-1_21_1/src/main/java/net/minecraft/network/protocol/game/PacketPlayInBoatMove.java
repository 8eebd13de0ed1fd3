// Stand-in for Minecraft 1.21.1's PacketPlayInBoatMove (ServerboundPaddleBoatPacket): a boat's paddling, from the client.
package net.minecraft.network.protocol.game;

public class PacketPlayInBoatMove
{
}
