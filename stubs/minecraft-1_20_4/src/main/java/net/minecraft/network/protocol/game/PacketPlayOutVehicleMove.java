// Stand-in for Minecraft 1.20.4's PacketPlayOutVehicleMove (server internals): the vehicle's position, sent raw by the plug-in (only its id is used).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class PacketPlayOutVehicleMove implements Packet<PacketListenerPlayOut>
{
}
