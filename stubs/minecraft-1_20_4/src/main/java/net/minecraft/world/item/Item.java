// Stand-in for Minecraft 1.20.4's Item (server internals): an item type by its id.
package net.minecraft.world.item;

import net.minecraft.resources.MinecraftKey;

public class Item
{
    private final MinecraftKey key;

    public Item(MinecraftKey key)
    {
        this.key = key;
    }

    /** getDefaultInstance: one of this item. */
    public ItemStack am_()
    {
        return new ItemStack(this, 1);
    }

    @Override
    public String toString()
    {
        return key.toString();
    }
}
