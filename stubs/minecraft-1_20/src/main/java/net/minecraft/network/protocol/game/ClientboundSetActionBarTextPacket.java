// Stand-in for Minecraft 1.20.4 and 1.20.6's ClientboundSetActionBarTextPacket (server internals): the action bar text.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.Packet;

public record ClientboundSetActionBarTextPacket(IChatBaseComponent text) implements Packet<PacketListenerPlayOut>
{
}
