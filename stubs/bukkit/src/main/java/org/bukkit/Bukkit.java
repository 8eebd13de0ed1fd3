// Stand-in for the Bukkit API's Bukkit: the static facade over the one running Server.
package org.bukkit;

import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

import java.util.Collection;

public final class Bukkit
{
    private static Server server;

    private Bukkit()
    {
    }

    public static Server getServer()
    {
        return server;
    }

    /**
     * This stub overwrites any server already set, whereas Bukkit's setServer throws
     * UnsupportedOperationException once a server exists.
     */
    public static void setServer(Server server)
    {
        Bukkit.server = server;
    }

    public static String getBukkitVersion()
    {
        return server.getBukkitVersion();
    }

    public static Collection<? extends Player> getOnlinePlayers()
    {
        return server.getOnlinePlayers();
    }

    public static World getWorld(String name)
    {
        return server.getWorld(name);
    }

    public static Player getPlayer(String name)
    {
        return server.getPlayer(name);
    }

    public static PluginManager getPluginManager()
    {
        return server.getPluginManager();
    }

    public static BukkitScheduler getScheduler()
    {
        return server.getScheduler();
    }

    public static ScoreboardManager getScoreboardManager()
    {
        return server.getScoreboardManager();
    }

    public static ConsoleCommandSender getConsoleSender()
    {
        return server.getConsoleSender();
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine)
    {
        return server.dispatchCommand(sender, commandLine);
    }

    public static Inventory createInventory(InventoryHolder owner, int size, String title)
    {
        return server.createInventory(owner, size, title);
    }

    public static BlockData createBlockData(Material material)
    {
        return server.createBlockData(material);
    }
}
