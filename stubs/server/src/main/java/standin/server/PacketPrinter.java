// Stand-in for a player's game client at the far end of its connection: prints what reaches it (packets and raw writes).
package standin.server;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;
import io.netty.util.ReferenceCountUtil;

import org.bukkit.entity.Player;

/** Put first in a player's pipeline: "packet <packet>" for a packet, "raw id <packet id>: <hex of the rest>" for bytes. */
public class PacketPrinter extends ChannelOutboundHandlerAdapter
{
    private final Player player;

    public PacketPrinter(Player player)
    {
        this.player = player;
    }

    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise)
    {
        if (msg instanceof ByteBuf buf)
        {
            ByteBuf data = buf.duplicate();
            int id = 0;
            for (int shift = 0, b = 0x80; (b & 0x80) != 0 && data.isReadable(); shift += 7)
            {
                b = data.readByte();
                id |= (b & 0x7F) << shift;
            }
            Out.print(player, "raw id " + id + ": " + ByteBufUtil.hexDump(data));
        }
        else
            Out.print(player, "packet " + msg);
        ReferenceCountUtil.release(msg);
        promise.setSuccess();
    }
}
