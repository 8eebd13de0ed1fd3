/*
 * Implements PacketSender for one server build using direct calls plus fields and a constructor
 * handle looked up by type when the class loads. Initialization also overwrites the shared
 * PacketIds values. getContext resolves each player's encoder pipeline context once, caches it in
 * playerContexts, and sendToContext writes raw serializer data through it. The packet methods pass
 * prepared packets to the player handle or the entity's tracker. setCounterEnabled parks a
 * player's IntervalledCounter in savedCounters and puts it back later, so enable only restores
 * after a matching disable.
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
import net.minecraft.network.protocol.game.PacketPlayOutSpawnEntity;
import net.minecraft.server.level.ChunkProviderServer;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.network.PlayerConnection;
import net.minecraft.server.network.ServerCommonPacketListenerImpl;
import net.minecraft.world.entity.Entity;

import org.bukkit.craftbukkit.v1_21_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

@NmsBinding(type = PacketSender.class, version = Version.v1_21_1)
public class NmsAdapter_1_21_1 implements PacketSender<PacketDataSerializer, Packet<PacketListenerPlayOut>, Entity>
{
    /**
     * Assigns the global PacketIds fields on class initialization; whichever adapter class
     * initializes last leaves its values there.
     */
    static
    {
        PacketIds.teleportPacketId = 112;
        PacketIds.headRotationPacketId = 72;
        PacketIds.vehicleMovePacketId = 49;
    }

    /**
     * Filled by the second static block; getContext uses connectionField without a null check, so
     * that lookup has to succeed.
     */
    static Field connectionField;
    static Field packetCounterField;
    /**
     * Initialized ahead of the static block below, because static initializers execute in the
     * order written.
     */
    static MethodHandle mountPacketConstructor = Reflection.findConstructorHandle(PacketPlayOutMount.class, PacketDataSerializer.class);

    static
    {
        // Resolved once when the class loads. A null packetCounterField makes setCounterEnabled a
        // no-op.
        connectionField = Reflection.findFieldOfType(ServerCommonPacketListenerImpl.class, NetworkManager.class);
        packetCounterField = Reflection.findFieldOfType(NetworkManager.class, IntervalledCounter.class);
    }

    /**
     * The call-site type, (PacketDataSerializer)PacketPlayOutMount with the cast, must equal the
     * handle type for invokeExact to work; any Throwable, including a type mismatch, is rethrown
     * inside a RuntimeException.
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

    /**
     * Only builds a spawn packet from values read off the entity, with one argument fixed at 0;
     * nothing is sent here.
     */
    public static PacketPlayOutSpawnEntity createSpawnPacket(Entity entity)
    {
        return new PacketPlayOutSpawnEntity(entity.an(), entity.cz(), entity.dn().a(), entity.dn().b(), entity.dn().c(), entity.dG(), entity.ct(), entity.am(), 0, entity.dr(), entity.ct());
    }

    @Deprecated
    @Override
    public int getPacketId(Class<?> clazz)
    {
        // Unconditionally throws; do not call packet-id lookup on this adapter.
        throw new RuntimeException("Not implemented for 1.21.1.");
    }

    /**
     * Gives null for a disconnected connection and for a failed reflective read. Failures are not
     * cached and are retried on the next call, while a found context goes into playerContexts and
     * is returned as is afterwards.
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
                // If the pipeline has no handler named encoder, context returns null and that null
                // is cached as the player's entry.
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
     * A write on the encoder's context begins with the outbound handler in front of it, so the
     * bytes never pass through the encoder. A null ctx means the data is silently discarded.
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
     * Every packet is wrapped into a single ClientboundBundlePacket; a null element makes List.of
     * throw NullPointerException.
     */
    @Override
    public final void sendPackets(Player dest, Packet<PacketListenerPlayOut>[] packets)
    {
        ((CraftPlayer) dest).getHandle().c.b(new ClientboundBundlePacket(List.of(packets)));
    }

    @Override
    public void sendToTrackers(Entity from, Packet<PacketListenerPlayOut> packet, boolean skipSelf)
    {
        // A non-ChunkProviderServer result throws ClassCastException at runtime.
        ChunkProviderServer chunkSource = (ChunkProviderServer) from.dO().N();
        chunkSource.a.a(from, packet);
        // Sending to the entity itself happens only for an EntityPlayer with skipSelf false;
        // skipSelf is ignored for other entity types.
        if (!skipSelf && from instanceof EntityPlayer) {
            EntityPlayer player = (EntityPlayer) from;
            player.c.b(packet);
        }
    }

    /**
     * When the counter field was not found at load time, both enabling and disabling do nothing.
     */
    @Override
    public void setCounterEnabled(Player toPlayer, boolean enabled)
    {
        if (packetCounterField == null)
        {
            return;
        }

        NetworkManager netMgr = ((CraftPlayer) toPlayer).getHandle().c.e;
        // Enabling restores the counter saved by the previous disable and clears the saved entry.
        // Trace: disable saves C and sets the field to null; enable puts C back and removes the
        // entry. Without a saved counter, enable does nothing.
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
            // A null field, for example after disabling twice, stops here so the first saved
            // counter is kept instead of being replaced by null.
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
