// Stand-in for Minecraft 1.20.4's MinecraftServer (server internals): the running server and its registries.
package net.minecraft.server;

import java.util.Map;

import net.minecraft.core.IRegistryCustom;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;

public abstract class MinecraftServer
{
    private static MinecraftServer server;
    private final IRegistryCustom registries = new IRegistryCustom(Map.of(Registries.u, BuiltInRegistries.ENTITY_TYPE));

    protected MinecraftServer()
    {
        server = this;
    }

    public static MinecraftServer getServer()
    {
        return server;
    }

    /** registryAccess */
    public IRegistryCustom aZ()
    {
        return registries;
    }
}
