// Stand-in for Minecraft 1.20.6's PacketPlayOutSpawnEntity (server internals): spawns an entity on the client.
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;

/**
 * Unlike the game's packet, no velocity or data; rotations stay floats.
 */
public record PacketPlayOutSpawnEntity(int id, UUID uuid, EntityTypes<?> type, double x, double y, double z, float xRot, float yRot, float yHeadRot) implements Packet<PacketListenerPlayOut>
{
    public PacketPlayOutSpawnEntity(Entity entity)
    {
        this(entity.al(), entity.cz(), entity.getType(), entity.dn().c, entity.dn().d, entity.dn().e, entity.dH(), entity.dF(), entity.getYHeadRot());
    }
}
