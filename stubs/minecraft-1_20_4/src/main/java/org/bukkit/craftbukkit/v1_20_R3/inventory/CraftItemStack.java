// Stand-in for CraftBukkit 1.20.4's CraftItemStack: Bukkit item stacks as Minecraft ones.
package org.bukkit.craftbukkit.v1_20_R3.inventory;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_20_R3.util.CraftMagicNumbers;
import org.bukkit.inventory.ItemStack;

public final class CraftItemStack
{
    private CraftItemStack()
    {
    }

    /** The item and count; null and air give the empty stack. */
    public static net.minecraft.world.item.ItemStack asNMSCopy(ItemStack item)
    {
        if (item == null || item.getType() == Material.AIR)
            return net.minecraft.world.item.ItemStack.EMPTY;
        return new net.minecraft.world.item.ItemStack(CraftMagicNumbers.getItem(item.getType()), item.getAmount());
    }
}
