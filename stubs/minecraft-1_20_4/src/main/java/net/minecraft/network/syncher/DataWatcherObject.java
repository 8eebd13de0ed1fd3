// Stand-in for Minecraft 1.20.4's DataWatcherObject (server internals): the key of one synced entity value.
package net.minecraft.network.syncher;

public record DataWatcherObject<T>(int id, DataWatcherSerializer<T> serializer)
{
}
