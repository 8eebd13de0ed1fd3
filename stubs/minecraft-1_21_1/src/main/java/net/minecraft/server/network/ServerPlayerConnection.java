// Stand-in for Minecraft 1.21.1's ServerPlayerConnection: a player's connection, as packet senders see it.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;

public interface ServerPlayerConnection
{
    void b(Packet<?> packet);
}
