// Stand-in for Minecraft 1.21.1's Holder: a reference to a registry value.
package net.minecraft.core;

public record Holder<T>(T value)
{
}
