// Stand-in for Minecraft 1.20.4 and 1.20.6's PlayerChunkMap (server internals): sends packets to the players tracking an entity
// (here every other player in its world).
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class PlayerChunkMap
{
    private final WorldServer world;

    public PlayerChunkMap(WorldServer world)
    {
        this.world = world;
    }

    /** broadcast */
    public void a(Entity entity, Packet<?> packet)
    {
        for (EntityPlayer player : world.players)
            if (player != entity)
                player.c.b(packet);
    }
}
