// Stand-in for Minecraft 1.20.4 and 1.20.6's Containers (server internals): a container screen type, e.g. generic_9x6.
package net.minecraft.world.inventory;

public record Containers<T extends Container>(String id)
{
}
