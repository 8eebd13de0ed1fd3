// Stand-in for Minecraft 1.21.1's PacketPlayInVehicleMove (ServerboundMoveVehiclePacket): a ridden vehicle's move, from the client.
package net.minecraft.network.protocol.game;

public class PacketPlayInVehicleMove
{
}
