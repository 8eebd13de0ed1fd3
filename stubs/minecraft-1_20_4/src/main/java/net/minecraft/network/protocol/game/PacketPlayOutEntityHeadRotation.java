// Stand-in for Minecraft 1.20.4's PacketPlayOutEntityHeadRotation (server internals): an entity's head yaw, sent raw by the plug-in (only its id is used).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class PacketPlayOutEntityHeadRotation implements Packet<PacketListenerPlayOut>
{
}
