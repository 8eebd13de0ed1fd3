// Stand-in for the Bukkit API's Openable: block data with an open/closed state.
package org.bukkit.block.data;

public interface Openable extends BlockData
{
    boolean isOpen();

    void setOpen(boolean open);
}
