// Stand-in for Minecraft 1.20.4 and 1.20.6's Block (server internals): a block type by its id.
package net.minecraft.world.level.block;

import net.minecraft.resources.MinecraftKey;

public class Block
{
    private final MinecraftKey key;

    public Block(MinecraftKey key)
    {
        this.key = key;
    }

    @Override
    public String toString()
    {
        return key.toString();
    }
}
