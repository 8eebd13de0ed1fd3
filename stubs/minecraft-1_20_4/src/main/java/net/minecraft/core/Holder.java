// Stand-in for Minecraft 1.20.4's Holder (server internals): a registry value as packets carry it.
package net.minecraft.core;

public record Holder<T>(T value)
{
}
