// Stand-in for Minecraft 1.21.1's ServerCommonPacketListenerImpl: a connection's network manager and sent packets.
package net.minecraft.server.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.protocol.Packet;

public abstract class ServerCommonPacketListenerImpl
{
    public final NetworkManager e;
    /** Every packet sent on this connection, in order (the console prints them). */
    public final List<Packet<?>> sent = new CopyOnWriteArrayList<>();

    protected ServerCommonPacketListenerImpl(NetworkManager connection)
    {
        e = connection;
    }

    public void b(Packet<?> packet)
    {
        sent.add(packet);
    }

    /** True once the channel is closed. */
    public boolean isDisconnected()
    {
        return !e.n.isOpen();
    }
}
