// Stand-in for LoneLibs' Events: listener registration.
package dev.lone.LoneLibs;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

public class Events
{
    public static void register(Plugin plugin, Listener listener)
    {
        Bukkit.getPluginManager().registerEvents(listener, plugin);
    }
}
