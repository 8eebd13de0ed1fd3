// Stand-in for Minecraft 1.21.1's PacketPlayOutOpenWindow (ClientboundOpenScreenPacket): opens a container screen.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.inventory.Containers;

public record PacketPlayOutOpenWindow(int containerId, Containers<?> type, IChatBaseComponent title) implements Packet<PacketListenerPlayOut>
{
}
