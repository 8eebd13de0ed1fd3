// Stand-in for CraftBukkit 1.20.4's CraftMagicNumbers: a material's Minecraft item and block (one of each per material),
// and a Minecraft entity type's Bukkit one.
package org.bukkit.craftbukkit.v1_20_R3.util;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.MinecraftKey;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;

/**
 * Makes and caches an item or block for any material from its lower-cased name; CraftBukkit looks
 * both up in registries.
 */
public final class CraftMagicNumbers
{
    private static final Map<Material, Item> items = new ConcurrentHashMap<>();
    private static final Map<Material, Block> blocks = new ConcurrentHashMap<>();

    private CraftMagicNumbers()
    {
    }

    public static Item getItem(Material material)
    {
        return items.computeIfAbsent(material, m -> new Item(key(m)));
    }

    public static Block getBlock(Material material)
    {
        return blocks.computeIfAbsent(material, m -> new Block(key(m)));
    }

    public static EntityType getEntityType(EntityTypes<?> type)
    {
        return EntityType.valueOf(EntityTypes.a(type).path().toUpperCase(Locale.ROOT));
    }

    private static MinecraftKey key(Material material)
    {
        return new MinecraftKey(material.name().toLowerCase(Locale.ROOT));
    }
}
