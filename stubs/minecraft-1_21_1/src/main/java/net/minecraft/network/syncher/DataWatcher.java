// Stand-in for Minecraft 1.21.1's DataWatcher (SynchedEntityData): an entity's synched values and their defaults.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DataWatcher
{
    private final Map<DataWatcherObject<?>, Object> defaults = new LinkedHashMap<>();
    private final Map<DataWatcherObject<?>, Object> values = new LinkedHashMap<>();

    /** Adds a value and its default (the entity classes do this when built). */
    public <T> void define(DataWatcherObject<T> key, T value)
    {
        defaults.put(key, value);
        values.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T a(DataWatcherObject<T> key)
    {
        return (T) values.get(key);
    }

    public <T> void a(DataWatcherObject<T> key, T value)
    {
        if (!values.containsKey(key))
        {
            throw new IllegalArgumentException("No entity data with id " + key.id());
        }
        values.put(key, value);
    }

    /** The values that differ from their defaults; null when none does. */
    public List<b<?>> c()
    {
        List<b<?>> changed = new ArrayList<>();
        values.forEach((key, value) ->
        {
            if (!Objects.equals(value, defaults.get(key)))
            {
                changed.add(new b<>(key.id(), value));
            }
        });
        return changed.isEmpty() ? null : changed;
    }

    /** A value as sent: its id and value. */
    public record b<T>(int id, T value)
    {
    }
}
