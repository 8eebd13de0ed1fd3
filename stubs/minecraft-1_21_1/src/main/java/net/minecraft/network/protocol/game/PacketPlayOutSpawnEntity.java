// Stand-in for Minecraft 1.21.1's PacketPlayOutSpawnEntity (ClientboundAddEntityPacket): an entity appears.
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.phys.Vec3D;

/**
 * The game packs angles into bytes; not here.
 */
public record PacketPlayOutSpawnEntity(int id, UUID uuid, double x, double y, double z, float xRot, float yRot, EntityTypes<?> type, int data, Vec3D velocity, double yHeadRot) implements Packet<PacketListenerPlayOut>
{
}
