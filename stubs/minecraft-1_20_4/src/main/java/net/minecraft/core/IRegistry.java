// Stand-in for Minecraft 1.20.4's IRegistry (server internals): values by their keys, in registration order.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.MinecraftKey;

public class IRegistry<T> implements Iterable<T>
{
    private final Map<MinecraftKey, T> entries = new LinkedHashMap<>();

    public void register(MinecraftKey key, T value)
    {
        entries.put(key, value);
    }

    public T get(MinecraftKey key)
    {
        return entries.get(key);
    }

    /** wrapAsHolder */
    public Holder<T> d(T value)
    {
        return new Holder<>(value);
    }

    @Override
    public Iterator<T> iterator()
    {
        return entries.values().iterator();
    }
}
