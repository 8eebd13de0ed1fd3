// Stand-in for Minecraft 1.21.1's ChunkProviderServer (ServerChunkCache): holds the world's chunk map.
package net.minecraft.server.level;

public class ChunkProviderServer
{
    public final PlayerChunkMap a;

    public ChunkProviderServer(WorldServer level)
    {
        a = new PlayerChunkMap(level);
    }
}
