// Stand-in for the Bukkit API's BlockData: a block type with its state properties.
package org.bukkit.block.data;

public interface BlockData extends Cloneable
{
    /** The data as "minecraft:oak_door[half=lower,open=false]"; with hideUnspecified, only the properties that were set. */
    String getAsString(boolean hideUnspecified);

    BlockData clone();
}
