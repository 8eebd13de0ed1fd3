// Stand-in for Minecraft 1.20.4 and 1.20.6's PacketPlayInSteerVehicle (server internals): the client's vehicle steering.
package net.minecraft.network.protocol.game;

public class PacketPlayInSteerVehicle
{
}
