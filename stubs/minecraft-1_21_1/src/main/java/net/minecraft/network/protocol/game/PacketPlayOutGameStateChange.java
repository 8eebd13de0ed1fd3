// Stand-in for Minecraft 1.21.1's PacketPlayOutGameStateChange (ClientboundGameEventPacket): a game event and its value.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record PacketPlayOutGameStateChange(a event, float param) implements Packet<PacketListenerPlayOut>
{
    /** CHANGE_GAME_MODE */
    public static final a e = new a(3);

    /** An event type, by its id. */
    public record a(int id)
    {
    }
}
