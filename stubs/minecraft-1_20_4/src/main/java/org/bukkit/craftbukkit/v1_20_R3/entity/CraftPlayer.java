// Stand-in for CraftBukkit 1.20.4's CraftPlayer: a player over its EntityPlayer, whose open container follows the open view.
package org.bukkit.craftbukkit.v1_20_R3.entity;

import net.minecraft.server.level.EntityPlayer;
import net.minecraft.world.inventory.Container;
import net.minecraft.world.inventory.Containers;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;

import standin.server.StandInInventory;
import standin.server.StandInView;

public class CraftPlayer extends CraftLivingEntity implements Player
{
    private int containerId;

    public CraftPlayer(EntityPlayer handle)
    {
        super(handle, EntityType.PLAYER, handle.fR().getName());
    }

    @Override
    public EntityPlayer getHandle()
    {
        return (EntityPlayer) super.getHandle();
    }

    /** An opened inventory gets a new container (ids 1 to 100 in turn); closing gives back the player's own. */
    @Override
    protected void viewChanged()
    {
        StandInInventory top = ((StandInView) getOpenInventory()).getTopInventory();
        getHandle().bS = top.getType() == InventoryType.CRAFTING ? new Container(null, 0)
                : new Container(new Containers<>("minecraft:generic_9x" + top.getSize() / 9), containerId = containerId % 100 + 1);
    }
}
