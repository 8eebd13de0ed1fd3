// Stand-in for Minecraft 1.21.1's ClientboundPlayerInfoUpdatePacket: player list entries.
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
    /** The actions. */
    public enum a
    {
        /** ADD_PLAYER */
        a
    }

    /** An entry; the chat session is not modelled. */
    public record b(UUID profileId, GameProfile profile, boolean listed, int latency, EnumGamemode gameMode, IChatBaseComponent displayName, Object chatSession)
    {
    }
}
