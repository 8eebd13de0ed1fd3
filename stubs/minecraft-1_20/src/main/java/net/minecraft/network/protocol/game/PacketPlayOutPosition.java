// Stand-in for Minecraft 1.20.4 and 1.20.6's PacketPlayOutPosition (server internals): moves the player on its client (a teleport).
package net.minecraft.network.protocol.game;

import java.util.Set;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.RelativeMovement;

public record PacketPlayOutPosition(double x, double y, double z, float yRot, float xRot, Set<RelativeMovement> relativeArguments, int id) implements Packet<PacketListenerPlayOut>
{
}
