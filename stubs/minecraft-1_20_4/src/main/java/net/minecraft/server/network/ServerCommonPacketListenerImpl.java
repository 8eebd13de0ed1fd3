// Stand-in for Minecraft 1.20.4's ServerCommonPacketListenerImpl (server internals): a connection's listener, through
// which packets go out.
package net.minecraft.server.network;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.protocol.Packet;

public abstract class ServerCommonPacketListenerImpl
{
    /** connection */
    public final NetworkManager c;

    protected ServerCommonPacketListenerImpl(NetworkManager connection)
    {
        this.c = connection;
    }

    /** send: writes the packet to the channel (through "encoder" toward the client). */
    public void b(Packet<?> packet)
    {
        c.n.writeAndFlush(packet);
    }

    /** Disconnected once its channel is closed. */
    public boolean isDisconnected()
    {
        return !c.n.isOpen();
    }
}
