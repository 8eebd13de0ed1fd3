// Stand-in for FastInv's FastInv: an inventory menu that owns its inventory and runs click and close handlers
// (FastInvManager routes the events here).
package fr.mrmicky.fastinv;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class FastInv implements InventoryHolder
{
    private final Map<Integer, Consumer<InventoryClickEvent>> itemHandlers = new HashMap<>();
    private final List<Consumer<InventoryCloseEvent>> closeHandlers = new ArrayList<>();
    private final List<Consumer<InventoryClickEvent>> clickHandlers = new ArrayList<>();
    private final Inventory inventory;

    public FastInv(int size)
    {
        this(size, "Chest");
    }

    public FastInv(int size, String title)
    {
        inventory = Bukkit.createInventory(this, size, title);
    }

    public void setItem(int slot, ItemStack item)
    {
        setItem(slot, item, null);
    }

    /** Puts the item in the slot; the handler (if any) runs when the slot is clicked. */
    public void setItem(int slot, ItemStack item, Consumer<InventoryClickEvent> handler)
    {
        inventory.setItem(slot, item);
        if (handler != null)
            itemHandlers.put(slot, handler);
        else
            itemHandlers.remove(slot);
    }

    public void addCloseHandler(Consumer<InventoryCloseEvent> closeHandler)
    {
        closeHandlers.add(closeHandler);
    }

    public void addClickHandler(Consumer<InventoryClickEvent> clickHandler)
    {
        clickHandlers.add(clickHandler);
    }

    public void open(Player player)
    {
        player.openInventory(inventory);
    }

    @Override
    public Inventory getInventory()
    {
        return inventory;
    }

    /**
     * No overridable onClose hook runs first here, unlike FastInv.
     */
    void handleClose(InventoryCloseEvent e)
    {
        closeHandlers.forEach(c -> c.accept(e));
    }

    /**
     * Unlike FastInv, no overridable onClick hook runs first; only the added handlers, then the
     * slot's handler.
     */
    void handleClick(InventoryClickEvent e)
    {
        clickHandlers.forEach(c -> c.accept(e));
        Consumer<InventoryClickEvent> clickConsumer = itemHandlers.get(e.getRawSlot());
        if (clickConsumer != null)
            clickConsumer.accept(e);
    }
}
