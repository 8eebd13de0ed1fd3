// Stand-in for Minecraft 1.21.1's DataWatcherObject (EntityDataAccessor): the key of a synched entity value.
package net.minecraft.network.syncher;

public record DataWatcherObject<T>(int id)
{
}
