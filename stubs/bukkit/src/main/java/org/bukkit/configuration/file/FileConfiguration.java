// Stand-in for the Bukkit API's FileConfiguration: configuration values by dotted path ("a.b.c").
package org.bukkit.configuration.file;

import java.util.Map;

public abstract class FileConfiguration
{
    protected Map<?, ?> root = Map.of();

    /**
     * A path ending at a nested section returns the raw Map, where Bukkit returns a
     * ConfigurationSection.
     */
    public Object get(String path)
    {
        Object value = root;
        for (String part : path.split("\\."))
            value = value instanceof Map<?, ?> map ? map.get(part) : null;
        return value;
    }

    public String getString(String path, String def)
    {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public int getInt(String path, int def)
    {
        return get(path) instanceof Number n ? n.intValue() : def;
    }

    public boolean getBoolean(String path, boolean def)
    {
        return get(path) instanceof Boolean b ? b : def;
    }
}
