// Stand-in for Minecraft 1.21.1's WorldServer (ServerLevel): a world's players, chunk source and damage sources.
package net.minecraft.server.level;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.damagesource.DamageSources;

public class WorldServer
{
    /** The players in this world; the CraftBukkit layer adds and removes them. */
    public final List<EntityPlayer> players = new CopyOnWriteArrayList<>();
    private final ChunkProviderServer chunkSource = new ChunkProviderServer(this);
    private final DamageSources damageSources = new DamageSources();

    public ChunkProviderServer N()
    {
        return chunkSource;
    }

    public DamageSources aj()
    {
        return damageSources;
    }
}
