// Stand-in for Minecraft 1.20.4 and 1.20.6's Holder (server internals): a registry value as packets carry it.
package net.minecraft.core;

public record Holder<T>(T value)
{
}
