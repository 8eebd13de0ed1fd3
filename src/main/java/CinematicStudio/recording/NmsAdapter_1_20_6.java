/*
 * Implements PacketSender for one server build through direct calls and reflection. Loading the
 * class overwrites the shared PacketIds values and resolves two fields and a constructor handle by
 * type. getContext finds and caches each player's encoder context in playerContexts, and
 * sendToContext writes raw serializers through it. sendPacket, sendPackets and sendToTrackers hand
 * already built packets on. setCounterEnabled moves a player's IntervalledCounter into
 * savedCounters and back, so a disable must come first for an enable to restore anything.
 */
package CinematicStudio.recording;

import dev.lone.CinematicStudio.Main;

import io.netty.channel.ChannelHandlerContext;
import io.papermc.paper.util.IntervalledCounter;

import java.lang.invoke.MethodHandle;
import java.lang.reflect.Field;
import java.util.List;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBundlePacket;
import net.minecraft.network.protocol.game.PacketListenerPlayOut;
import net.minecraft.network.protocol.game.PacketPlayOutMount;
import net.minecraft.server.level.ChunkProviderServer;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.network.PlayerConnection;
import net.minecraft.server.network.ServerCommonPacketListenerImpl;
import net.minecraft.world.entity.Entity;

import org.bukkit.craftbukkit.v1_20_R4.entity.CraftPlayer;
import org.bukkit.entity.Player;

@NmsBinding(type = PacketSender.class, version = Version.v1_20_6)
public class NmsAdapter_1_20_6 implements PacketSender<PacketDataSerializer, Packet<PacketListenerPlayOut>, Entity>
{
    /**
     * Runs at class initialization and overwrites the shared PacketIds fields, so whichever
     * adapter class initializes last decides their values.
     */
    static
    {
        PacketIds.teleportPacketId = 112;
        PacketIds.headRotationPacketId = 72;
        PacketIds.vehicleMovePacketId = 49;
    }

    /**
     * Both stay null until the static block below fills them; getContext reads through
     * connectionField directly, so it must be found for contexts to resolve.
     */
    static Field connectionField;
    static Field packetCounterField;
    /**
     * Built during class initialization before the static block below, since static initializers
     * run in textual order.
     */
    static MethodHandle mountPacketConstructor = Reflection.findConstructorHandle(PacketPlayOutMount.class, PacketDataSerializer.class);

    static
    {
        // Both lookups run once, at class load. setCounterEnabled treats a null packetCounterField
        // as "feature unavailable" and does nothing.
        connectionField = Reflection.findFieldOfType(ServerCommonPacketListenerImpl.class, NetworkManager.class);
        packetCounterField = Reflection.findFieldOfType(NetworkManager.class, IntervalledCounter.class);
    }

    /**
     * invokeExact needs the call-site type, (PacketDataSerializer)PacketPlayOutMount including the
     * cast, to match the handle exactly; any failure, WrongMethodTypeException included, is
     * rethrown wrapped in a RuntimeException.
     */
    public static PacketPlayOutMount createMountPacket(PacketDataSerializer packetRaw)
    {
        try
        {
            return (PacketPlayOutMount) mountPacketConstructor.invokeExact(packetRaw);
        } catch (Throwable e)
        {
            throw new RuntimeException(e);
        }
    }

    @Deprecated
    @Override
    public int getPacketId(Class<?> clazz)
    {
        // Always throws, so packet-id lookup cannot be used with this adapter.
        throw new RuntimeException("Not implemented for 1.20.6.");
    }

    /**
     * Returns null for a disconnected connection or when the reflective read fails. A failed read
     * is not cached, so the next call retries; a successful lookup is stored in playerContexts and
     * reused without resolving again.
     */
    @Override
    public ChannelHandlerContext getContext(Player player)
    {
        PlayerConnection connection = ((CraftPlayer) player).getHandle().c;

        if (connection.isDisconnected())
        {
            return null;
        }

        ChannelHandlerContext ctx = null;

        if (!playerContexts.containsKey(player))
        {
            try
            {
                NetworkManager networkManager = (NetworkManager) connectionField.get(connection);
                // Netty's context(name) returns null when no handler named encoder exists, and
                // that null is stored like any other result.
                ctx = networkManager.n.pipeline().context("encoder");
                playerContexts.put(player, ctx);
            } catch (IllegalAccessException e)
            {
                Main.logger.error("Failed to read player connection field. Some features might not work correctly!", e);
            }
        } else
        {
            ctx = playerContexts.get(player);
        }

        return ctx;
    }

    /**
     * Writing through the encoder's own context starts outbound processing at the handler before
     * it, so these bytes bypass the encoder. A null context, which getContext returns on failure,
     * drops the data without error.
     */
    @Override
    public void sendToContext(ChannelHandlerContext ctx, PacketDataSerializer data)
    {
        if (ctx != null)
        {
            ctx.writeAndFlush(data);
        }
    }

    @Override
    public void sendPacket(Player dest, Packet<PacketListenerPlayOut> packet)
    {
        ((CraftPlayer) dest).getHandle().c.b(packet);
    }

    /**
     * All packets are wrapped in one ClientboundBundlePacket; List.of throws NullPointerException
     * if any array entry is null.
     */
    @Override
    public final void sendPackets(Player dest, Packet<PacketListenerPlayOut>[] packets)
    {
        ((CraftPlayer) dest).getHandle().c.b(new ClientboundBundlePacket(List.of(packets)));
    }

    @Override
    public void sendToTrackers(Entity from, Packet<PacketListenerPlayOut> packet, boolean skipSelf)
    {
        // A different runtime type fails with ClassCastException.
        ChunkProviderServer chunkSource = (ChunkProviderServer) from.dP().N();
        chunkSource.a.a(from, packet);
        // The entity gets the packet itself only when skipSelf is false and it is an EntityPlayer;
        // for any other entity skipSelf has no effect.
        if (!skipSelf && from instanceof EntityPlayer) {
            EntityPlayer player = (EntityPlayer) from;
            player.c.b(packet);
        }
    }

    /**
     * A null packetCounterField, left by a failed lookup, turns both directions into a no-op.
     */
    @Override
    public void setCounterEnabled(Player toPlayer, boolean enabled)
    {
        if (packetCounterField == null)
        {
            return;
        }

        NetworkManager netMgr = ((CraftPlayer) toPlayer).getHandle().c.e;
        // Enable writes back the counter stashed by an earlier disable and forgets it. Trace:
        // disable stores counter C and nulls the field; enable restores C and removes the entry.
        // With nothing stashed, enable does nothing.
        if (enabled)
        {
            Object counter = savedCounters.get(toPlayer);
            if (counter == null)
            {
                return;
            }

            Reflection.writeField(packetCounterField, netMgr, counter);
            savedCounters.remove(toPlayer);
        } else
        {
            // An already null field, as after a previous disable, returns early so the stashed
            // original is not overwritten with null.
            Object existingCounter = Reflection.readField(packetCounterField, netMgr);
            if (existingCounter == null)
            {
                return;
            }

            savedCounters.put(toPlayer, existingCounter);
            Reflection.writeField(packetCounterField, netMgr, null);
        }
    }

}
