// Stand-in for FastInv's FastInvManager: routes clicks and closes of FastInv inventories to their FastInv.
package fr.mrmicky.fastinv;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.plugin.Plugin;

public final class FastInvManager
{
    private FastInvManager()
    {
    }

    public static void register(Plugin plugin)
    {
        Bukkit.getPluginManager().registerEvents(new InventoryListener(), plugin);
    }

    public static final class InventoryListener implements Listener
    {
        /** A click in a FastInv's view is cancelled before its handlers run; they may uncancel it. */
        @EventHandler
        public void onInventoryClick(InventoryClickEvent e)
        {
            if (e.getInventory().getHolder() instanceof FastInv inv && e.getClickedInventory() != null)
            {
                e.setCancelled(true);
                inv.handleClick(e);
            }
        }

        @EventHandler
        public void onInventoryClose(InventoryCloseEvent e)
        {
            if (e.getInventory().getHolder() instanceof FastInv inv)
                inv.handleClose(e);
        }
    }
}
