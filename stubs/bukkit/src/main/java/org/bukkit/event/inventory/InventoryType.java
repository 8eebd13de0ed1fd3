// Stand-in for the Bukkit API's InventoryType: the kinds of inventory, and the kinds of slot in a view.
package org.bukkit.event.inventory;

public enum InventoryType
{
    CHEST, PLAYER, CRAFTING;

    public enum SlotType
    {
        CONTAINER, QUICKBAR, ARMOR, OUTSIDE
    }
}
