// Stand-in for Minecraft 1.20.4 and 1.20.6's BlockPosition (server internals): a block's coordinates.
package net.minecraft.core;

public record BlockPosition(int x, int y, int z)
{
}
