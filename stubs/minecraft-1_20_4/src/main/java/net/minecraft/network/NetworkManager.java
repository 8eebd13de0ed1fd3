// Stand-in for Minecraft 1.20.4's NetworkManager (server internals): a player's connection, its channel's
// "packet_handler". Inbound packets that pass it reach the EmbeddedChannel's inbound queue (readInbound).
package net.minecraft.network;

import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.embedded.EmbeddedChannel;
import io.papermc.paper.util.IntervalledCounter;

import java.util.concurrent.TimeUnit;

public class NetworkManager extends ChannelInboundHandlerAdapter
{
    /** channel: writes from the "encoder" context go on to its far end (the client, which the CraftBukkit layer puts first). */
    public final EmbeddedChannel n = new EmbeddedChannel();
    /** Paper's packet-rate counter. */
    private IntervalledCounter allPacketCounts = new IntervalledCounter(TimeUnit.SECONDS.toNanos(7));

    public NetworkManager()
    {
        n.pipeline().addLast("encoder", new ChannelOutboundHandlerAdapter()).addLast("packet_handler", this);
    }
}
