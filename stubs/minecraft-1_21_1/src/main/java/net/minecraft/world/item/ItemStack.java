// Stand-in for Minecraft 1.21.1's ItemStack: an item, its count and its components.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.MinecraftKey;

public class ItemStack
{
    public static final ItemStack EMPTY = new ItemStack(new Item(MinecraftKey.a("air")), 0);
    private final Item item;
    private final int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(Item item, int count)
    {
        this.item = item;
        this.count = count;
    }

    /** Sets a component; returns the value it replaces. */
    @SuppressWarnings("unchecked")
    public <T> T b(DataComponentType<? super T> type, T value)
    {
        return (T) components.put(type, value);
    }

    @Override
    public String toString()
    {
        return count + " " + item + (components.isEmpty() ? "" : " " + components);
    }
}
