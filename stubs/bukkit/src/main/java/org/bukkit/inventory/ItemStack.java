// Stand-in for the Bukkit API's ItemStack: a type, an amount and the item's meta.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.ItemMetaImpl;

import java.util.Objects;

public class ItemStack implements Cloneable
{
    private Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type)
    {
        this(type, 1);
    }

    public ItemStack(Material type, int amount)
    {
        this.type = type;
        this.amount = amount;
    }

    public Material getType()
    {
        return type;
    }

    public int getAmount()
    {
        return amount;
    }

    /** A copy of the meta (a new one when the item has none); null for air. */
    public ItemMeta getItemMeta()
    {
        if (type == Material.AIR)
            return null;
        // Every non-air type gets a plain ItemMetaImpl here, where Bukkit gives a meta class
        // fitting the material.
        return meta == null ? new ItemMetaImpl() : meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta)
    {
        meta = itemMeta == null ? null : itemMeta.clone();
        return true;
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof ItemStack o && o.type == type && o.amount == amount && Objects.equals(getItemMeta(), o.getItemMeta());
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(type, amount, getItemMeta());
    }

    @Override
    public String toString()
    {
        return "ItemStack{" + type + " x " + amount + (meta == null ? "" : ", " + meta) + "}";
    }

    @Override
    public ItemStack clone()
    {
        try
        {
            ItemStack copy = (ItemStack) super.clone();
            copy.meta = meta == null ? null : meta.clone();
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e);
        }
    }
}
