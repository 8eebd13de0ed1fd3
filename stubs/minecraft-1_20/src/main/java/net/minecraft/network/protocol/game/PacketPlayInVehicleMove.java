// Stand-in for Minecraft 1.20.4 and 1.20.6's PacketPlayInVehicleMove (server internals): the client's vehicle move.
package net.minecraft.network.protocol.game;

public class PacketPlayInVehicleMove
{
}
