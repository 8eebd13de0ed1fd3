// Stand-in for Minecraft 1.21.1's DedicatedServer: the server a CraftServer runs.
package net.minecraft.server.dedicated;

import net.minecraft.server.MinecraftServer;

public class DedicatedServer extends MinecraftServer
{
}
