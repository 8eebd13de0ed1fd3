// Stand-in for Minecraft 1.20.4's ServerCommonPacketListenerImpl (server internals): a connection's listener; it keeps
// every packet sent on the connection, in order.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.protocol.Packet;

public abstract class ServerCommonPacketListenerImpl
{
    /** The packets sent, for the console to print. */
    public final List<Packet<?>> sent = Collections.synchronizedList(new ArrayList<>());
    /** connection */
    public final NetworkManager c;

    protected ServerCommonPacketListenerImpl(NetworkManager connection)
    {
        this.c = connection;
    }

    /** send */
    public void b(Packet<?> packet)
    {
        sent.add(packet);
    }

    /** Disconnected once its channel is closed. */
    public boolean isDisconnected()
    {
        return !c.n.isOpen();
    }
}
