// Stand-in for Minecraft 1.21.1's Containers (MenuType): a container screen's type, by its id.
package net.minecraft.world.inventory;

public record Containers<T extends Container>(String name)
{
}
