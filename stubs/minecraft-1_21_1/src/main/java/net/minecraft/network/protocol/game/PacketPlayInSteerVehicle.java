// Stand-in for Minecraft 1.21.1's PacketPlayInSteerVehicle (ServerboundPlayerInputPacket): steering a vehicle, from the client.
package net.minecraft.network.protocol.game;

public class PacketPlayInSteerVehicle
{
}
