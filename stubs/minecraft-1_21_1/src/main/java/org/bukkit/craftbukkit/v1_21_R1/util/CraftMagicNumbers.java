// Stand-in for CraftBukkit 1.21.1's CraftMagicNumbers: a material's Minecraft item and block (one of each per material).
package org.bukkit.craftbukkit.v1_21_R1.util;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.MinecraftKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

import org.bukkit.Material;

public final class CraftMagicNumbers
{
    private static final Map<Material, Item> items = new ConcurrentHashMap<>();
    private static final Map<Material, Block> blocks = new ConcurrentHashMap<>();

    private CraftMagicNumbers()
    {
    }

    /**
     * Makes an item for any material, unlike CraftBukkit, which gives only an item the registry
     * holds.
     */
    public static Item getItem(Material material)
    {
        return items.computeIfAbsent(material, m -> new Item(key(m)));
    }

    public static Block getBlock(Material material)
    {
        return blocks.computeIfAbsent(material, m -> new Block(key(m)));
    }

    private static MinecraftKey key(Material material)
    {
        return MinecraftKey.a(material.name().toLowerCase(Locale.ROOT));
    }
}
