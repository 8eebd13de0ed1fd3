// Stand-in for the Bukkit API's InventoryView: the top and bottom inventories a player has open.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public interface InventoryView
{
    Inventory getTopInventory();

    Inventory getBottomInventory();

    HumanEntity getPlayer();

    /** The inventory that holds this raw (view-wide) slot; null outside the window. */
    Inventory getInventory(int rawSlot);

    /** The slot number, within its inventory, of a raw slot. */
    int convertSlot(int rawSlot);
}
