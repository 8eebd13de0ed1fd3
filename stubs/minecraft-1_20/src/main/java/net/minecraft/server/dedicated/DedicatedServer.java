// Stand-in for Minecraft 1.20.4 and 1.20.6's DedicatedServer (server internals): the server CraftServer wraps.
package net.minecraft.server.dedicated;

import net.minecraft.server.MinecraftServer;

public class DedicatedServer extends MinecraftServer
{
}
