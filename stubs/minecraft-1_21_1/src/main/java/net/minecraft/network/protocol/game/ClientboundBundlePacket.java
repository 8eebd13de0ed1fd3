// Stand-in for Minecraft 1.21.1's ClientboundBundlePacket: packets the client applies together.
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.protocol.Packet;

public record ClientboundBundlePacket(List<? extends Packet<?>> packets) implements Packet<PacketListenerPlayOut>
{
}
