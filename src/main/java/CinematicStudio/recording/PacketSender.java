/*
 * Declares version-neutral sending operations, generic over an encoded buffer type T, a packet
 * type P and an entity type E.
 */
package CinematicStudio.recording;

import io.netty.channel.ChannelHandlerContext;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public interface PacketSender<T, P, E>
{
    /**
     * Interface fields are implicitly public static final, so each implementation shares these two
     * maps; entries stay until PacketSenderService.removePlayer.
     */
    Map<Player, ChannelHandlerContext> playerContexts = new HashMap<>();
    Map<Player, Object> savedCounters = new HashMap<>();

    public int getPacketId(Class<?> aClass);

    public default void sendToAll(P packet)
    {
        // Each online player gets its own sendPacket call, not one bundle.
        for (Player onlinePlayer : Bukkit.getOnlinePlayers())
        {
            sendPacket(onlinePlayer, packet);
        }
    }

    ChannelHandlerContext getContext(Player player);

    void sendToContext(ChannelHandlerContext context, T obj);

    void sendPacket(Player player, P packet);

    void sendPackets(Player player, P[] packets);

    void sendToTrackers(E entity, P packet, boolean skipSelf);

    void setCounterEnabled(Player player, boolean enabled);
}
