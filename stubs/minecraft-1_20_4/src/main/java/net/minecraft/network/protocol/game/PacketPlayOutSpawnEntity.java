// Stand-in for Minecraft 1.20.4's PacketPlayOutSpawnEntity (server internals): spawns an entity on the client.
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;

/**
 * Unlike the game's packet, this stub carries no data value or velocity.
 */
public record PacketPlayOutSpawnEntity(int id, UUID uuid, EntityTypes<?> type, double x, double y, double z, float xRot, float yRot, float yHeadRot) implements Packet<PacketListenerPlayOut>
{
    public PacketPlayOutSpawnEntity(Entity entity)
    {
        this(entity.aj(), entity.cw(), entity.getType(), entity.dk().c, entity.dk().d, entity.dk().e, entity.dE(), entity.dC(), entity.getYHeadRot());
    }
}
