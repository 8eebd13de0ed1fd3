// Stand-in for the Bukkit API's PluginManager: plug-ins and event dispatch. Registration puts a RegisteredListener
// per @EventHandler method into the HandlerList of the method's event class (its static getHandlerList()).
package org.bukkit.plugin;

import org.bukkit.event.Listener;

public interface PluginManager
{
    Plugin getPlugin(String name);

    void registerEvents(Listener listener, Plugin plugin);
}
