// Stand-in for the Bukkit API's PluginDescriptionFile: a plug-in's plugin.yml.
package org.bukkit.plugin;

import org.yaml.snakeyaml.Yaml;

import java.io.InputStream;
import java.util.Map;

public final class PluginDescriptionFile
{
    private final Map<String, Object> map;

    public PluginDescriptionFile(InputStream stream)
    {
        map = new Yaml().load(stream);
    }

    public String getName()
    {
        return (String) map.get("name");
    }

    public String getMain()
    {
        return (String) map.get("main");
    }

    public String getVersion()
    {
        return String.valueOf(map.get("version"));
    }

    /** Each command's name with its properties (description, aliases, permission...). */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands()
    {
        return (Map<String, Map<String, Object>>) map.getOrDefault("commands", Map.of());
    }

    /** Each permission's name with its properties (default...). */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getPermissions()
    {
        return (Map<String, Map<String, Object>>) map.getOrDefault("permissions", Map.of());
    }
}
