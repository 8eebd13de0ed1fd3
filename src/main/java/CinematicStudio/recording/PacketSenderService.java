/*
 * Lazily resolves the PacketSender implementation through ServiceLocator and exposes static
 * methods that forward calls to it.
 */
package CinematicStudio.recording;

import io.netty.channel.ChannelHandlerContext;

import org.bukkit.entity.Player;

/**
 * Holds the version-specific {@link PacketSender} implementation and forwards calls to it.
 */
public final class PacketSenderService
{
    public PacketSender sender;

    static PacketSenderService instance;

    PacketSenderService() {
        sender = ServiceLocator.resolve(PacketSender.class);
    }

    public static PacketSender<?,?,?> getSender()
    {
        // Also re-resolves when an earlier resolution left sender null, since isInitialized checks
        // both.
        if(!isInitialized()) {
            initialize();
        }
        return instance.sender;
    }

    /**
     * A counter saved by setCounterEnabled(false) is dropped here without being written back to
     * the connection.
     */
    public static void removePlayer(Player player)
    {
        PacketSender.playerContexts.remove(player);
        PacketSender.savedCounters.remove(player);
    }

    public static boolean isInitialized()
    {
        return instance != null && instance.sender != null;
    }

    public static void initialize()
    {
        instance = new PacketSenderService();
    }

    /**
     * These forwarding methods read instance directly, so getSender or initialize must have run
     * first, otherwise instance is null.
     */
    public static <T> void sendToContext(ChannelHandlerContext context, T packet)
    {
        instance.sender.sendToContext(context, packet);
    }

    public static <T> void sendToAll(T packet)
    {
        instance.sender.sendToAll(packet);
    }

    public static <T> void sendPacket(Player player, T packet)
    {
        instance.sender.sendPacket(player, packet);
    }

    public static <T> void sendPackets(Player player, T... packets)
    {
        instance.sender.sendPackets(player, packets);
    }
}
