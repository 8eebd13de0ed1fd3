// Stand-in for Minecraft 1.21.1's BlockPosition (BlockPos): a block's coordinates.
package net.minecraft.core;

public record BlockPosition(int x, int y, int z)
{
}
