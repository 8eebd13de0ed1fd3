// Stand-in for Minecraft 1.20.4's DataWatcherSerializer (server internals): the kind of a synced value, by its id in
// the protocol.
package net.minecraft.network.syncher;

public record DataWatcherSerializer<T>(int id)
{
}
