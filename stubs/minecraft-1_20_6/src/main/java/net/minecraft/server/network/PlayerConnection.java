// Stand-in for Minecraft 1.20.6's PlayerConnection (server internals): a player's game connection; it keeps every
// packet sent to the player, in order.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.EntityPlayer;

public class PlayerConnection extends ServerCommonPacketListenerImpl implements ServerPlayerConnection
{
    public final List<Packet<?>> sent = Collections.synchronizedList(new ArrayList<>());
    /** player */
    public final EntityPlayer f;

    /** Connects the player through a new NetworkManager, as its connection. */
    public PlayerConnection(EntityPlayer player)
    {
        super(new NetworkManager());
        this.f = player;
        player.c = this;
    }

    @Override
    public void b(Packet<?> packet)
    {
        sent.add(packet);
    }
}
