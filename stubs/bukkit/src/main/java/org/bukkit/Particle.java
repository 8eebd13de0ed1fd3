// Stand-in for the Bukkit API's Particle (1.20.4 names; a working subset of the game's) and its dust options.
package org.bukkit;

public enum Particle
{
    REDSTONE, FLAME, SOUL_FIRE_FLAME, SMOKE_NORMAL, SMOKE_LARGE, CLOUD, HEART, CRIT, END_ROD, NOTE, PORTAL, ENCHANTMENT_TABLE,
    EXPLOSION_NORMAL, EXPLOSION_LARGE, VILLAGER_HAPPY, LAVA, DRIP_WATER, SNOWFLAKE, TOTEM, FIREWORKS_SPARK, SPELL_WITCH, CAMPFIRE_COSY_SMOKE;

    public static class DustOptions
    {
        private final Color color;
        private final float size;

        public DustOptions(Color color, float size)
        {
            this.color = color;
            this.size = size;
        }
    }
}
