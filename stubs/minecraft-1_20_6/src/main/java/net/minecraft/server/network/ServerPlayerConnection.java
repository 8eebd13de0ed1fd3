// Stand-in for Minecraft 1.20.6's ServerPlayerConnection (server internals): what sends packets to a player.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;

public interface ServerPlayerConnection
{
    /** send */
    void b(Packet<?> packet);
}
