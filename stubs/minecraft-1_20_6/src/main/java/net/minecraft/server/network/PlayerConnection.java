// Stand-in for Minecraft 1.20.6's PlayerConnection (server internals): a player's game connection.
package net.minecraft.server.network;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.EntityPlayer;

public class PlayerConnection extends ServerCommonPacketListenerImpl implements ServerPlayerConnection
{
    /** player */
    public final EntityPlayer f;

    /** Connects the player through a new NetworkManager, as its connection. */
    public PlayerConnection(EntityPlayer player)
    {
        super(new NetworkManager());
        this.f = player;
        player.c = this;
    }

    /** Writes the packet to the channel (through "encoder" toward the client). */
    @Override
    public void b(Packet<?> packet)
    {
        e.n.writeAndFlush(packet);
    }
}
