// Stand-in for the Bukkit API's InventoryClickEvent: a player clicks a slot (or outside) of an open view.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Unlike Bukkit's, this event has no InventoryAction, hotbar button or Result, and cancelling only
 * sets a flag rather than setting the result to DENY.
 */
public class InventoryClickEvent extends InventoryEvent implements Cancellable
{
    private static final HandlerList handlers = new HandlerList();
    private final InventoryType.SlotType slotType;
    private final int rawSlot;
    private final ClickType click;
    private boolean cancel;

    public InventoryClickEvent(InventoryView view, InventoryType.SlotType type, int slot, ClickType click)
    {
        super(view);
        this.slotType = type;
        this.rawSlot = slot;
        this.click = click;
    }

    public HumanEntity getWhoClicked()
    {
        return transaction.getPlayer();
    }

    public ClickType getClick()
    {
        return click;
    }

    public boolean isLeftClick()
    {
        return click.isLeftClick();
    }

    public boolean isRightClick()
    {
        return click.isRightClick();
    }

    public boolean isShiftClick()
    {
        return click.isShiftClick();
    }

    public InventoryType.SlotType getSlotType()
    {
        return slotType;
    }

    public int getRawSlot()
    {
        return rawSlot;
    }

    /** The slot number within the clicked inventory. */
    public int getSlot()
    {
        return transaction.convertSlot(rawSlot);
    }

    /** The clicked inventory; null for a click outside the window. */
    public Inventory getClickedInventory()
    {
        return transaction.getInventory(rawSlot);
    }

    public ItemStack getCursor()
    {
        return transaction.getPlayer().getItemOnCursor();
    }

    public ItemStack getCurrentItem()
    {
        return slotType == InventoryType.SlotType.OUTSIDE ? null : getClickedInventory().getItem(getSlot());
    }

    /**
     * For an OUTSIDE click getClickedInventory gives null here, where Bukkit instead keeps the
     * stack as the event's current item.
     */
    public void setCurrentItem(ItemStack stack)
    {
        getClickedInventory().setItem(getSlot(), stack);
    }

    @Override
    public boolean isCancelled()
    {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel)
    {
        this.cancel = cancel;
    }

    @Override
    public HandlerList getHandlers()
    {
        return handlers;
    }

    public static HandlerList getHandlerList()
    {
        return handlers;
    }
}
