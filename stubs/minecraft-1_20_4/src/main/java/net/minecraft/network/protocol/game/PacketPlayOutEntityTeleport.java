// Stand-in for Minecraft 1.20.4's PacketPlayOutEntityTeleport (server internals): an entity's position and rotation, sent raw by the plug-in (only its id is used).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class PacketPlayOutEntityTeleport implements Packet<PacketListenerPlayOut>
{
}
