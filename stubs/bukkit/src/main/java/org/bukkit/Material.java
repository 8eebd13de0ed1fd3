// Stand-in for the Bukkit API's Material: block and item types (a working subset of the game's).
package org.bukkit;

import org.bukkit.block.data.BlockData;

public enum Material
{
    AIR, STONE, GRASS_BLOCK, DIRT, COBBLESTONE, OAK_PLANKS, BEDROCK, SAND, GLASS, OAK_LOG,
    OAK_DOOR, IRON_DOOR, OAK_TRAPDOOR, CHEST, BARREL, BARRIER, CYAN_STAINED_GLASS,
    BLUE_STAINED_GLASS_PANE, GRAY_STAINED_GLASS_PANE, GREEN_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE, YELLOW_STAINED_GLASS_PANE,
    CARVED_PUMPKIN, PLAYER_HEAD, CLOCK, ENDER_PEARL, SPIDER_EYE, WANDERING_TRADER_SPAWN_EGG, ARROW, BOW, DIAMOND_SWORD, SADDLE;

    public BlockData createBlockData()
    {
        return Bukkit.createBlockData(this);
    }
}
