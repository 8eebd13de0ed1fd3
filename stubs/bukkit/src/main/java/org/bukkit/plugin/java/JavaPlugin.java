// Stand-in for the Bukkit API's JavaPlugin: a plug-in's main class, given its server, data folder, plugin.yml
// and class loader once through init(...) by the server that loads it.
package org.bukkit.plugin.java;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.logging.Logger;

public abstract class JavaPlugin implements Plugin
{
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private ClassLoader classLoader;
    private Logger logger;
    private FileConfiguration config;

    /** The loading server's one call before enabling: what the plug-in's getters return. */
    public final void init(Server server, PluginDescriptionFile description, File dataFolder, ClassLoader classLoader)
    {
        this.server = server;
        this.description = description;
        this.dataFolder = dataFolder;
        this.classLoader = classLoader;
        this.logger = Logger.getLogger(description.getName());
    }

    public void onEnable()
    {
    }

    public void onDisable()
    {
    }

    @Override
    public final String getName()
    {
        return description.getName();
    }

    public final File getDataFolder()
    {
        return dataFolder;
    }

    @Override
    public final Logger getLogger()
    {
        return logger;
    }

    /** A resource of the plug-in's jar; null when missing. */
    public final InputStream getResource(String filename)
    {
        return classLoader.getResourceAsStream(filename);
    }

    /** Copies a resource of the jar into the data folder (an existing file is kept unless replace). */
    public void saveResource(String resourcePath, boolean replace)
    {
        File out = new File(dataFolder, resourcePath);
        if (out.exists() && !replace)
            return;
        try (InputStream in = getResource(resourcePath))
        {
            if (in == null)
                throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
            Files.createDirectories(out.getParentFile().toPath());
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        catch (IOException e)
        {
            throw new UncheckedIOException(e);
        }
    }

    public void saveDefaultConfig()
    {
        saveResource("config.yml", false);
    }

    /** config.yml of the data folder, read once. */
    public FileConfiguration getConfig()
    {
        if (config == null)
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        return config;
    }

    /** The plugin.yml command with that name or alias; null if none. */
    public PluginCommand getCommand(String name)
    {
        return server.getPluginCommand(name);
    }
}
