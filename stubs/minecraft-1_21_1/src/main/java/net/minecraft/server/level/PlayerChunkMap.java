// Stand-in for Minecraft 1.21.1's PlayerChunkMap (ChunkMap): sends an entity's packets to the players tracking it.
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class PlayerChunkMap
{
    private final WorldServer level;

    public PlayerChunkMap(WorldServer level)
    {
        this.level = level;
    }

    /** Sends to every other player of the world: here each of them tracks every entity. */
    public void a(Entity entity, Packet<?> packet)
    {
        for (EntityPlayer player : level.players)
        {
            if (player != entity)
            {
                player.c.b(packet);
            }
        }
    }
}
