// Stand-in for Minecraft 1.21.1's MinecraftServer: the running server and its registries.
package net.minecraft.server;

import net.minecraft.core.IRegistryCustom;

public class MinecraftServer
{
    private static MinecraftServer server;
    private final IRegistryCustom registryAccess = new IRegistryCustom();

    public MinecraftServer()
    {
        server = this;
    }

    /** The last server built. */
    public static MinecraftServer getServer()
    {
        return server;
    }

    public IRegistryCustom bc()
    {
        return registryAccess;
    }
}
