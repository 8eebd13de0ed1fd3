// Stand-in for Minecraft 1.20.4's WorldServer (server internals): a world, its players and chunk source.
package net.minecraft.server.level;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.damagesource.DamageSources;

public class WorldServer
{
    /** The players in this world (the server adds and removes them). */
    public final List<EntityPlayer> players = new CopyOnWriteArrayList<>();
    private final ChunkProviderServer chunkSource = new ChunkProviderServer(this);
    private final DamageSources damageSources = new DamageSources();

    /** getChunkSource */
    public ChunkProviderServer L()
    {
        return chunkSource;
    }

    /** damageSources */
    public DamageSources ai()
    {
        return damageSources;
    }
}
