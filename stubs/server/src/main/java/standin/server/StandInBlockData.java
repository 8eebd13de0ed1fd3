// Stand-in for the Minecraft server's block data: a material with its state properties ("minecraft:oak_door[open=true]");
// doors and trapdoors are Openable, doors also Door.
package standin.server;

import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Openable;
import org.bukkit.block.data.type.Door;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class StandInBlockData implements BlockData
{
    private final Material material;
    private Map<String, String> properties;
    /** The properties the data was parsed with; null when not parsed from text. */
    private Set<String> specified;

    protected StandInBlockData(Material material)
    {
        this.material = material;
        properties = new LinkedHashMap<>();
        String name = material.name();
        // Only door and trapdoor materials get properties here, and every other material has none,
        // though in the game stairs, slabs and many other blocks have state properties.
        if (name.endsWith("_DOOR"))
            properties.putAll(Map.of("facing", "north", "half", "lower", "hinge", "left", "open", "false", "powered", "false"));
        else if (name.endsWith("_TRAPDOOR"))
            properties.putAll(Map.of("facing", "north", "half", "bottom", "open", "false", "powered", "false", "waterlogged", "false"));
    }

    /** The material's default state. */
    public static StandInBlockData of(Material material)
    {
        String name = material.name();
        return name.endsWith("_TRAPDOOR") ? new OpenableData(material) : name.endsWith("_DOOR") ? new DoorData(material) : new StandInBlockData(material);
    }

    /** Reads "minecraft:oak_door[half=upper,open=true]" (the namespace and the properties are optional). */
    public static StandInBlockData parse(String data)
    {
        int bracket = data.indexOf('[');
        String id = bracket < 0 ? data : data.substring(0, bracket);
        StandInBlockData parsed = of(Material.valueOf(id.substring(id.indexOf(':') + 1).toUpperCase(Locale.ROOT)));
        parsed.specified = new TreeSet<>();
        if (bracket >= 0)
        {
            for (String pair : data.substring(bracket + 1, data.length() - 1).split(","))
            {
                String[] kv = pair.split("=", 2);
                if (!parsed.properties.containsKey(kv[0]))
                    throw new IllegalArgumentException("Unknown property " + kv[0] + " of " + id);
                // The value is stored unchecked, so "open=maybe" parses and then reads back as
                // closed, where the server rejects an invalid property value with an
                // IllegalArgumentException.
                parsed.properties.put(kv[0], kv[1]);
                parsed.specified.add(kv[0]);
            }
        }
        return parsed;
    }

    public Material getMaterial()
    {
        return material;
    }

    protected String get(String property)
    {
        return properties.get(property);
    }

    protected void set(String property, String value)
    {
        properties.put(property, value);
        if (specified != null)
            specified.add(property);
    }

    @Override
    public String getAsString(boolean hideUnspecified)
    {
        StringBuilder text = new StringBuilder("minecraft:" + material.name().toLowerCase(Locale.ROOT));
        StringBuilder props = new StringBuilder();
        new TreeSet<>(properties.keySet()).stream().filter(k -> !hideUnspecified || specified == null || specified.contains(k))
                .forEach(k -> props.append(props.length() == 0 ? "" : ",").append(k).append('=').append(properties.get(k)));
        return props.length() == 0 ? text.toString() : text.append('[').append(props).append(']').toString();
    }

    @Override
    public StandInBlockData clone()
    {
        try
        {
            StandInBlockData copy = (StandInBlockData) super.clone();
            copy.properties = new LinkedHashMap<>(properties);
            copy.specified = specified == null ? null : new TreeSet<>(specified);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e);
        }
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof StandInBlockData d && d.material == material && d.properties.equals(properties);
    }

    @Override
    public int hashCode()
    {
        return material.hashCode() * 31 + properties.hashCode();
    }

    @Override
    public String toString()
    {
        return getAsString(false);
    }

    public static class OpenableData extends StandInBlockData implements Openable
    {
        protected OpenableData(Material material)
        {
            super(material);
        }

        @Override
        public boolean isOpen()
        {
            return Boolean.parseBoolean(get("open"));
        }

        @Override
        public void setOpen(boolean open)
        {
            set("open", Boolean.toString(open));
        }
    }

    public static class DoorData extends OpenableData implements Door
    {
        protected DoorData(Material material)
        {
            super(material);
        }

        @Override
        public Half getHalf()
        {
            return get("half").equals("upper") ? Half.TOP : Half.BOTTOM;
        }

        /** The upper half of this door. */
        public DoorData upper()
        {
            DoorData upper = (DoorData) clone();
            upper.set("half", "upper");
            return upper;
        }
    }
}
