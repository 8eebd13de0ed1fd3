// Stand-in for the Minecraft server's plug-in manager: loads plug-ins from their plugin.yml, keeps their permissions,
// and dispatches events to @EventHandler methods by priority.
package standin.server;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.plugin.java.JavaPlugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StandInPluginManager implements PluginManager
{
    private final StandInServer server;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final Map<Plugin, List<Listener>> listeners = new HashMap<>();
    /** Each declared permission's default: "true", "false", "op" or "not op". */
    private final Map<String, String> permissionDefaults = new HashMap<>();

    public StandInPluginManager(StandInServer server)
    {
        this.server = server;
    }

    /** Loads and enables a plug-in: from the jar (its own class loader) or, without a jar, from the class path. */
    public JavaPlugin loadPlugin(File jar, File pluginsFolder) throws Exception
    {
        ClassLoader loader = getClass().getClassLoader();
        URL yml = loader.getResource("plugin.yml");
        if (jar != null)
        {
            URLClassLoader jarLoader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, loader);
            yml = jarLoader.findResource("plugin.yml");
            loader = jarLoader;
        }
        if (yml == null)
            throw new IllegalArgumentException("No plugin.yml in " + (jar == null ? "the class path" : jar));
        PluginDescriptionFile description;
        try (InputStream in = yml.openStream())
        {
            description = new PluginDescriptionFile(in);
        }
        description.getPermissions().forEach((name, props) -> permissionDefaults.put(name, String.valueOf(props.getOrDefault("default", "op")).toLowerCase().replace("_", " ")));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(server, description, new File(pluginsFolder, description.getName()), loader);
        description.getCommands().forEach((name, props) -> server.registerCommand(name, props == null ? null : props.get("aliases")));
        plugins.put(description.getName(), plugin);
        plugin.getLogger().info("Enabling " + description.getName() + " v" + description.getVersion());
        plugin.onEnable();
        return plugin;
    }

    /** Disables every plug-in (last loaded first) and drops its listeners. */
    public void disablePlugins()
    {
        List<JavaPlugin> all = new ArrayList<>(plugins.values());
        for (int i = all.size() - 1; i >= 0; i--)
        {
            JavaPlugin plugin = all.get(i);
            plugin.getLogger().info("Disabling " + plugin.getName());
            try
            {
                plugin.onDisable();
            }
            catch (Throwable t)
            {
                plugin.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin.getName(), t);
            }
            // Only the listeners are dropped, so tasks the plug-in scheduled keep running, whereas
            // Bukkit also cancels a disabled plug-in's tasks.
            listeners.getOrDefault(plugin, List.of()).forEach(HandlerList::unregisterAll);
            listeners.remove(plugin);
            plugins.remove(plugin.getName());
        }
    }

    /** Whether a sender with that op status has the permission by its default (undeclared ones default to op). */
    public boolean hasDefaultPermission(String permission, boolean op)
    {
        return switch (permissionDefaults.getOrDefault(permission, "op"))
        {
            case "true" -> true;
            case "false" -> false;
            case "not op", "!op", "notop" -> !op;
            default -> op;
        };
    }

    @Override
    public Plugin getPlugin(String name)
    {
        return plugins.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin)
    {
        // Nothing checks that the plug-in is enabled, whereas Bukkit throws
        // IllegalPluginAccessException when a disabled plug-in registers a listener.
        listeners.computeIfAbsent(plugin, p -> new ArrayList<>()).add(listener);
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass())
        {
            for (Method method : c.getDeclaredMethods())
            {
                EventHandler handler = method.getAnnotation(EventHandler.class);
                if (handler == null || method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0]))
                    continue;
                Class<?> eventClass = method.getParameterTypes()[0];
                method.setAccessible(true);
                try
                {
                    Method getHandlerList = eventClass.getMethod("getHandlerList");
                    ((HandlerList) getHandlerList.invoke(null)).register(new RegisteredListener(listener, (l, event) -> {
                        if (eventClass.isInstance(event))
                            method.invoke(l, event);
                    }, handler.priority(), handler.ignoreCancelled()));
                }
                catch (ReflectiveOperationException e)
                {
                    throw new IllegalArgumentException("Cannot register " + method + ": " + e, e);
                }
            }
        }
    }

    /** Calls the event's handlers, lowest priority first; a failing handler is logged and the others still run. */
    public <T extends Event> T callEvent(T event)
    {
        // Bukkit's callEvent returns nothing, throws IllegalStateException for a synchronous event
        // called off the main thread and skips handlers of disabled plug-ins; this one returns the
        // event, checks no thread and calls every registered handler.
        for (RegisteredListener registered : event.getHandlers().getRegisteredListeners())
        {
            try
            {
                registered.callEvent(event);
            }
            catch (Throwable t)
            {
                Throwable cause = t instanceof java.lang.reflect.InvocationTargetException ite ? ite.getCause() : t;
                Logger.getLogger("Server").log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to " + registered.getListener().getClass().getName(), cause);
            }
        }
        return event;
    }
}
