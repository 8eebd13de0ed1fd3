// Stand-in for the Bukkit API's Inventory.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

import java.util.HashMap;

public interface Inventory
{
    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    /** Adds the items; returns those that did not fit, by argument index. */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    ItemStack[] getContents();

    void setContents(ItemStack[] items);

    InventoryType getType();

    InventoryHolder getHolder();
}
