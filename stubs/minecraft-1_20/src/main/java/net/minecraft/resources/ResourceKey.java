// Stand-in for Minecraft 1.20.4 and 1.20.6's ResourceKey (server internals): the typed key of a registry.
package net.minecraft.resources;

public record ResourceKey<T>(MinecraftKey location)
{
}
