/*
 * Implements PacketSender for the 1.20.4 server internals, sending packets through a player's
 * connection, through an entity's ChunkProviderServer, or as prebuilt buffers straight into a
 * player's Netty "encoder" context. Class initialization builds a table of packet ids from the
 * protocol and copies three of them into PacketIds. getContext caches each player's context in the
 * interface's shared map, and sendToContext writes into it. setCounterEnabled moves the
 * connection's IntervalledCounter in and out of savedCounters through reflection.
 */
package CinematicStudio.recording;

import dev.lone.CinematicStudio.Main;

import io.netty.channel.ChannelHandlerContext;
import io.papermc.paper.util.IntervalledCounter;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.lang.reflect.Field;
import java.util.List;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.network.EnumProtocol;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.protocol.EnumProtocolDirection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBundlePacket;
import net.minecraft.network.protocol.game.PacketListenerPlayOut;
import net.minecraft.network.protocol.game.PacketPlayOutEntityHeadRotation;
import net.minecraft.network.protocol.game.PacketPlayOutEntityTeleport;
import net.minecraft.network.protocol.game.PacketPlayOutVehicleMove;
import net.minecraft.server.level.ChunkProviderServer;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.network.PlayerConnection;
import net.minecraft.server.network.ServerCommonPacketListenerImpl;
import net.minecraft.world.entity.Entity;

import org.bukkit.craftbukkit.v1_20_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

@NmsBinding(type = PacketSender.class, version = Version.v1_20_4)
public class NmsPacketSender implements PacketSender<PacketDataSerializer, Packet<PacketListenerPlayOut>, Entity> {

    /**
     * Both fields are found by their type rather than by name, so they can be read and written on
     * instances of the listed classes.
     */
    static Field connectionField = Reflection.findFieldOfType(ServerCommonPacketListenerImpl.class, NetworkManager.class);
    static Field packetCounterField = Reflection.findFieldOfType(NetworkManager.class, IntervalledCounter.class);

    /**
     * Filled only by the static block below and read only afterwards.
     */
    static Object2IntMap<Class<? extends Packet<?>>> packetIds = new Object2IntOpenHashMap<>();

    static
    {
        // Map every clientbound play packet class to its id
        EnumProtocol.b
                .a(EnumProtocolDirection.b)
                .forEach((integer, c) -> packetIds.put(c, integer));

        // getSender() initializes the service if needed, so the three ids are set while this class
        // is being initialized; until then they hold 0.
        PacketIds.teleportPacketId = PacketSenderService.getSender().getPacketId(PacketPlayOutEntityTeleport.class);
        PacketIds.headRotationPacketId = PacketSenderService.getSender().getPacketId(PacketPlayOutEntityHeadRotation.class);
        PacketIds.vehicleMovePacketId = PacketSenderService.getSender().getPacketId(PacketPlayOutVehicleMove.class);
    }

    @Override
    public int getPacketId(Class<?> aClass)
    {
        // A class with no entry yields the map's default return value, 0 unless it has been
        // changed, not an exception.
        return packetIds.getInt(aClass);
    }

    @Override
    public ChannelHandlerContext getContext(Player player)
    {
        PlayerConnection connection = ((CraftPlayer) player).getHandle().c;
        // A disconnected player gets null and nothing is cached for them.
        if (!connection.isDisconnected())
        {
            ChannelHandlerContext context = null;
            // The context is looked up once per player and reused until
            // PacketSenderService.removePlayer clears it; a failed reflective read stores nothing,
            // so the next call tries again.
            if (!playerContexts.containsKey(player))
            {
                try
                {
                    context = ((NetworkManager) connectionField.get(connection)).n.pipeline().context("encoder");
                    playerContexts.put(player, context);
                } catch (IllegalAccessException e)
                {
                    Main.logger.error("Failed to read player connection field. Some features might not work correctly!", e);
                }
            } else
            {
                context = playerContexts.get(player);
            }

            return context;
        }
        return null;
    }

    @Override
    public void sendToContext(ChannelHandlerContext context, PacketDataSerializer packet)
    {
        // Accepts the null that getContext returns for disconnected players or failed lookups.
        if (context != null)
        {
            // In Netty a context's writeAndFlush starts at the next outbound handler, so the
            // buffer skips the "encoder" handler itself and must already be encoded.
            context.writeAndFlush(packet);
        }
    }

    @Override
    public void sendPacket(Player player, Packet<PacketListenerPlayOut> packet)
    {
        ((CraftPlayer) player).getHandle().c.b(packet);
    }

    /**
     * Wrapping the packets in one ClientboundBundlePacket sends them as a single bundle; List.of
     * throws on a null element.
     */
    @Override
    public final void sendPackets(Player player, Packet<PacketListenerPlayOut>[] packets)
    {
        ((CraftPlayer) player).getHandle().c.b(new ClientboundBundlePacket(List.of(packets)));
    }

    @Override
    public void sendToTrackers(Entity entity, Packet<PacketListenerPlayOut> packet, boolean skipSelf)
    {
        ((ChunkProviderServer) entity.dM().L()).a.a(entity, packet);
        // With skipSelf false, a player entity is also sent the packet on its own connection.
        if (!skipSelf && entity instanceof EntityPlayer sp)
        {
            sp.c.b(packet);
        }
    }

    /**
     * Disabling stores the connection's packet rate counter and clears it; enabling puts the stored counter back.
     */
    @Override
    public void setCounterEnabled(Player player, boolean enabled)
    {
        // With no counter field found, both enabling and disabling do nothing.
        if (packetCounterField == null)
        {
            return;
        }

        NetworkManager connection = ((CraftPlayer) player).getHandle().c.c;
        if (enabled)
        {
            Object savedCounter = savedCounters.get(player);
            // Enabling without an earlier disable finds no saved counter and leaves the connection
            // unchanged.
            if (savedCounter == null) {
                return;
            }

            Reflection.writeField(packetCounterField, connection, savedCounter);
            savedCounters.remove(player);
        }
        else
        {
            Object savedCounter = Reflection.readField(packetCounterField, connection);
            // A second disable finds null here and returns, so the counter saved by the first
            // disable is not overwritten with null.
            if (savedCounter == null) {
                return;
            }

            savedCounters.put(player, savedCounter);
            Reflection.writeField(packetCounterField, connection, null);
        }
    }
}
