// Stand-in for Minecraft 1.21.1's ClientboundSetActionBarTextPacket: the action bar text.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetActionBarTextPacket(IChatBaseComponent text) implements Packet<PacketListenerPlayOut>
{
}
