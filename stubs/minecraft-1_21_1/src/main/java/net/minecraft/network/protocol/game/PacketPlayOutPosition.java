// Stand-in for Minecraft 1.21.1's PacketPlayOutPosition (ClientboundPlayerPositionPacket): moves the player's own client.
package net.minecraft.network.protocol.game;

import java.util.Set;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.RelativeMovement;

public record PacketPlayOutPosition(double x, double y, double z, float yRot, float xRot, Set<RelativeMovement> relatives, int id) implements Packet<PacketListenerPlayOut>
{
}
