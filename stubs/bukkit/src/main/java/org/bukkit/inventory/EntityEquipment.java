// Stand-in for the Bukkit API's EntityEquipment: what a living entity wears and holds.
package org.bukkit.inventory;

public interface EntityEquipment
{
    ItemStack getItem(EquipmentSlot slot);

    void setItem(EquipmentSlot slot, ItemStack item);

    void setItemInMainHand(ItemStack item);
}
