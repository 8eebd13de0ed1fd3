// Stand-in for Minecraft 1.21.1's NetworkManager (Connection): a player's channel, with Paper's packet-rate counter.
package net.minecraft.network;

import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.embedded.EmbeddedChannel;
import io.papermc.paper.util.IntervalledCounter;

/**
 * The channel's pipeline holds "encoder" (passes writes on) and this connection as
 * "packet_handler"; reads that pass end in its inbound message queue, and writes at its far end
 * (the client, which the CraftBukkit layer puts first in the pipeline).
 */
public class NetworkManager extends ChannelInboundHandlerAdapter
{
    public final EmbeddedChannel n = new EmbeddedChannel();
    public IntervalledCounter allPacketCounts = new IntervalledCounter(7_000_000_000L);

    public NetworkManager()
    {
        n.pipeline().addLast("encoder", new ChannelOutboundHandlerAdapter());
        n.pipeline().addLast("packet_handler", this);
    }
}
