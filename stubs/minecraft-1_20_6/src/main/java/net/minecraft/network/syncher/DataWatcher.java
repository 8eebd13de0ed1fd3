// Stand-in for Minecraft 1.20.6's DataWatcher (server internals): an entity's synced values by key, and their defaults.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class DataWatcher
{
    private final Map<Integer, Object> values = new TreeMap<>();
    private final Map<Integer, Object> defaults = new TreeMap<>();

    /** Sets a value and its default. */
    public <T> void define(DataWatcherObject<T> key, T value)
    {
        values.put(key.id(), value);
        defaults.put(key.id(), value);
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T a(DataWatcherObject<T> key)
    {
        return (T) values.get(key.id());
    }

    /** set */
    public <T> void a(DataWatcherObject<T> key, T value)
    {
        values.put(key.id(), value);
    }

    /** getNonDefaultValues: the values that differ from their defaults, or null when none does. */
    public List<b<?>> c()
    {
        List<b<?>> list = new ArrayList<>();
        values.forEach((id, value) ->
        {
            if (!Objects.equals(value, defaults.get(id)))
                list.add(new b<>(id, value));
        });
        return list.isEmpty() ? null : list;
    }

    /** A packed value. */
    public record b<T>(int id, T value)
    {
    }
}
