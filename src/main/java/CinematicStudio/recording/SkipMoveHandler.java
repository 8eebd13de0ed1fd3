/*
 * A Netty handler, installed by PlayerBridge_1_20_4.addMoveHandler, that drops five kinds of
 * inbound movement and teleport-accept packets so that later handlers in the pipeline never see
 * them. Every other inbound message, and all outbound traffic, passes through unchanged.
 */
package CinematicStudio.recording;

import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;

import net.minecraft.network.protocol.game.PacketPlayInBoatMove;
import net.minecraft.network.protocol.game.PacketPlayInFlying;
import net.minecraft.network.protocol.game.PacketPlayInSteerVehicle;
import net.minecraft.network.protocol.game.PacketPlayInTeleportAccept;
import net.minecraft.network.protocol.game.PacketPlayInVehicleMove;

class SkipMoveHandler extends ChannelDuplexHandler
{
    final PlayerBridge_1_20_4 owner;

    SkipMoveHandler(PlayerBridge_1_20_4 owner)
    {
        this.owner = owner;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object packet) throws Exception
    {
        // instanceof also matches subclasses, so subtypes of these packets are dropped as well.
        // Returning without super.channelRead is what drops a message: it is never passed to the
        // next handler.
        if (packet instanceof PacketPlayInFlying ||
                packet instanceof PacketPlayInVehicleMove ||
                packet instanceof PacketPlayInBoatMove ||
                packet instanceof PacketPlayInSteerVehicle ||
                packet instanceof PacketPlayInTeleportAccept
        )
        {
            return;
        }
        super.channelRead(ctx, packet);
    }


}
