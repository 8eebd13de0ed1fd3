// Stand-in for CraftBukkit 1.20.4's CraftWorld: the shared stand-in world over its WorldServer handle.
package org.bukkit.craftbukkit.v1_20_R3;

import net.minecraft.server.level.WorldServer;

import standin.server.StandInServer;
import standin.server.StandInWorld;

public class CraftWorld extends StandInWorld
{
    private final WorldServer handle = new WorldServer();

    public CraftWorld(StandInServer server, String name)
    {
        super(server, name);
    }

    public WorldServer getHandle()
    {
        return handle;
    }
}
