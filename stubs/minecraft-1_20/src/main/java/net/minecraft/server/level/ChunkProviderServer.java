// Stand-in for Minecraft 1.20.4 and 1.20.6's ChunkProviderServer (server internals): a world's chunk source and its chunk map.
package net.minecraft.server.level;

public class ChunkProviderServer
{
    /** chunkMap */
    public final PlayerChunkMap a;

    public ChunkProviderServer(WorldServer world)
    {
        a = new PlayerChunkMap(world);
    }
}
