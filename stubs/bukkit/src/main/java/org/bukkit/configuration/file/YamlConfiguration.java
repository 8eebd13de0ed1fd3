// Stand-in for the Bukkit API's YamlConfiguration: a configuration read from a YAML file with SnakeYAML.
package org.bukkit.configuration.file;

import org.yaml.snakeyaml.Yaml;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class YamlConfiguration extends FileConfiguration
{
    /** The file's values; empty when the file is missing or unreadable, as in Bukkit (the error is printed). */
    public static YamlConfiguration loadConfiguration(File file)
    {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8))
        {
            Object loaded = new Yaml().load(reader);
            if (loaded instanceof Map<?, ?> map)
                config.root = map;
        }
        catch (IOException e)
        {
            System.err.println("Cannot load " + file + ": " + e);
        }
        return config;
    }
}
