// Stand-in for Minecraft 1.20.4's PacketPlayOutGameStateChange (server internals): a game event with a value.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record PacketPlayOutGameStateChange(a event, float param) implements Packet<PacketListenerPlayOut>
{
    /** CHANGE_GAME_MODE (its value: the game mode's id) */
    public static final a d = new a(3);

    /** A game event type by its id. */
    public record a(int id)
    {
    }
}
