// Stand-in for Minecraft 1.20.6's ServerCommonPacketListenerImpl (server internals): a connection's listener.
package net.minecraft.server.network;

import net.minecraft.network.NetworkManager;

public abstract class ServerCommonPacketListenerImpl
{
    /** connection */
    public final NetworkManager e;

    protected ServerCommonPacketListenerImpl(NetworkManager connection)
    {
        this.e = connection;
    }

    /** Disconnected once its channel is closed. */
    public boolean isDisconnected()
    {
        return !e.n.isOpen();
    }
}
