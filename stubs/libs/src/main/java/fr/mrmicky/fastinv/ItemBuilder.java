// Stand-in for FastInv's ItemBuilder: sets an item's name and lore.
package fr.mrmicky.fastinv;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import java.util.Arrays;
import java.util.List;

public class ItemBuilder
{
    private final ItemStack item;
    private final ItemMeta meta;

    public ItemBuilder(Material material)
    {
        this(new ItemStack(material));
    }

    /** Builds on this item itself (build() writes the meta back to it). */
    public ItemBuilder(ItemStack item)
    {
        this.item = item;
        this.meta = item.getItemMeta();
    }

    public ItemBuilder name(String name)
    {
        meta.setDisplayName(name);
        return this;
    }

    public ItemBuilder lore(String... lore)
    {
        return lore(Arrays.asList(lore));
    }

    public ItemBuilder lore(List<String> lore)
    {
        meta.setLore(lore);
        return this;
    }

    public ItemStack build()
    {
        item.setItemMeta(meta);
        return item;
    }
}
