// Stand-in for Minecraft 1.21.1's IRegistry (Registry): values by key, iterated in key order.
package net.minecraft.core;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.resources.MinecraftKey;

public class IRegistry<T> implements Iterable<T>
{
    private final Map<MinecraftKey, T> byKey = new TreeMap<>(Comparator.comparing(MinecraftKey::toString));
    private final Map<T, MinecraftKey> keys = new HashMap<>();

    public void register(String path, T value)
    {
        MinecraftKey key = new MinecraftKey("minecraft", path);
        byKey.put(key, value);
        keys.put(value, key);
    }

    /** The value registered under the key; null when none is. */
    public T a(MinecraftKey key)
    {
        return byKey.get(key);
    }

    public MinecraftKey getKey(T value)
    {
        return keys.get(value);
    }

    /** Wraps a value (registered or not) as a holder. */
    public Holder<T> e(T value)
    {
        return new Holder<>(value);
    }

    @Override
    public Iterator<T> iterator()
    {
        return byKey.values().iterator();
    }
}
