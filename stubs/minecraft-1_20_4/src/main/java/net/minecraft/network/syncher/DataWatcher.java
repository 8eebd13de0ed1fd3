// Stand-in for Minecraft 1.20.4's DataWatcher (server internals): an entity's synced values by key, and which of them
// changed since they were last packed.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.world.entity.Entity;

public class DataWatcher
{
    private final Map<Integer, Object> values = new HashMap<>();
    private final Set<Integer> dirty = new TreeSet<>();

    /** For the entity whose values it holds. */
    public DataWatcher(Entity entity)
    {
    }

    /** Sets a value's default; a default is not a change. */
    public <T> void define(DataWatcherObject<T> key, T value)
    {
        values.put(key.id(), value);
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T b(DataWatcherObject<T> key)
    {
        return (T) values.get(key.id());
    }

    /** set: a different value is a change. */
    public <T> void b(DataWatcherObject<T> key, T value)
    {
        if (!Objects.equals(values.put(key.id(), value), value))
            dirty.add(key.id());
    }

    /** packDirty: the changed values, or null when none changed. */
    public List<b<?>> c()
    {
        if (dirty.isEmpty())
            return null;
        List<b<?>> list = new ArrayList<>();
        for (int id : dirty)
            list.add(new b<>(id, values.get(id)));
        dirty.clear();
        return list;
    }

    /** A packed value. */
    public record b<T>(int id, T value)
    {
    }
}
