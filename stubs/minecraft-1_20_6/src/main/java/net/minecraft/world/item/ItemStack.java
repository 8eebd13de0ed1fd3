// Stand-in for Minecraft 1.20.6's ItemStack (server internals): a count of an item with its components.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.MinecraftKey;

public class ItemStack
{
    /** EMPTY: no item. */
    public static final ItemStack EMPTY = new ItemStack(new Item(new MinecraftKey("air")), 0);

    private final Item item;
    private final int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(Item item, int count)
    {
        this.item = item;
        this.count = count;
    }

    /** set: returns the value it replaces. */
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
