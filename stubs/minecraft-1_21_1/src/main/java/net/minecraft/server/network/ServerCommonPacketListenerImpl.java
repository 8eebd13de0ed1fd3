// Stand-in for Minecraft 1.21.1's ServerCommonPacketListenerImpl: a connection's network manager, through which packets go out.
package net.minecraft.server.network;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.protocol.Packet;

public abstract class ServerCommonPacketListenerImpl
{
    public final NetworkManager e;

    protected ServerCommonPacketListenerImpl(NetworkManager connection)
    {
        e = connection;
    }

    /** Writes the packet to the channel (through "encoder" toward the client). */
    public void b(Packet<?> packet)
    {
        e.n.writeAndFlush(packet);
    }

    /** True once the channel is closed. */
    public boolean isDisconnected()
    {
        return !e.n.isOpen();
    }
}
