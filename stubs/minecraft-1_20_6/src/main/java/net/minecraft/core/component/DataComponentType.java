// Stand-in for Minecraft 1.20.6's DataComponentType (server internals): the kind of a value an item stack carries.
package net.minecraft.core.component;

public record DataComponentType<T>(String id)
{
}
