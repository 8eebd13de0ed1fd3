// Stand-in for Minecraft 1.20.4 and 1.20.6's ClientboundPlayerInfoUpdatePacket (server internals): player list entries (the profiles a client needs to show players).
package net.minecraft.network.protocol.game;

import com.mojang.authlib.GameProfile;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.EnumGamemode;

public record ClientboundPlayerInfoUpdatePacket(EnumSet<a> actions, List<b> entries) implements Packet<PacketListenerPlayOut>
{
    /** Action: a is ADD_PLAYER. */
    public enum a
    {
        a
    }

    /** Entry; chatSession is the game's RemoteChatSession data. */
    public record b(UUID profileId, GameProfile profile, boolean listed, int latency, EnumGamemode gameMode, IChatBaseComponent displayName, Object chatSession)
    {
    }
}
