// Stand-in for the Bukkit API's EntityType (a working subset of the game's entity types).
package org.bukkit.entity;

import org.bukkit.NamespacedKey;

import java.util.Locale;

public enum EntityType
{
    ARMOR_STAND, ARROW, BAT, BOAT, CAT, CHICKEN, COW, CREEPER, EGG, ENDER_PEARL, FOX, HORSE, PANDA, PIG, PLAYER, SHEEP,
    SKELETON, SNOWBALL, SPIDER, STRIDER, TRIDENT, VEX, VILLAGER, WOLF, ZOMBIE, UNKNOWN;

    /** The vanilla id, e.g. "armor_stand"; null for UNKNOWN. */
    public String getName()
    {
        return this == UNKNOWN ? null : name().toLowerCase(Locale.ROOT);
    }

    public NamespacedKey getKey()
    {
        return this == UNKNOWN ? null : NamespacedKey.minecraft(getName());
    }
}
