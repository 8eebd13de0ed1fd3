// Stand-in for Minecraft 1.21.1's DataComponentType: the kind of an item component.
package net.minecraft.core.component;

public record DataComponentType<T>(String name)
{
    @Override
    public String toString()
    {
        return "minecraft:" + name;
    }
}
