// Stand-in for Minecraft 1.20.4 and 1.20.6's ClientboundBundlePacket (server internals): packets the client handles together.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundBundlePacket(Iterable<Packet<? super PacketListenerPlayOut>> packets) implements Packet<PacketListenerPlayOut>
{
}
