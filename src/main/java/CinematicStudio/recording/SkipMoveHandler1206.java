/*
 * Netty inbound handler that drops movement, vehicle, boat, steering and teleport-accept packets
 * and passes every other inbound packet on unchanged. PlayerAdapter1206.addMoveHandler installs
 * one per player ahead of packet_handler, and removeMoveHandler takes it out.
 */
package CinematicStudio.recording;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;

import net.minecraft.network.protocol.game.PacketPlayInBoatMove;
import net.minecraft.network.protocol.game.PacketPlayInFlying;
import net.minecraft.network.protocol.game.PacketPlayInSteerVehicle;
import net.minecraft.network.protocol.game.PacketPlayInTeleportAccept;
import net.minecraft.network.protocol.game.PacketPlayInVehicleMove;

class SkipMoveHandler1206 extends ChannelDuplexHandler
{
    final PlayerAdapter1206 adapter;

    SkipMoveHandler1206(PlayerAdapter1206 adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object pkt) throws Exception
    {
        // Returning without calling super.channelRead ends the packet's trip here, so handlers
        // after this one, packet_handler included, never see it.
        if(pkt instanceof PacketPlayInFlying
            || pkt instanceof PacketPlayInVehicleMove
            || pkt instanceof PacketPlayInBoatMove
            || pkt instanceof PacketPlayInSteerVehicle
            || pkt instanceof PacketPlayInTeleportAccept)
        {
            // skip movement packets
        }
        else
        {
            super.channelRead(ctx, pkt);
        }
    }
}
