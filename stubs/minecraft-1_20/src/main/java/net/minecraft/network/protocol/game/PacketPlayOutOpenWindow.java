// Stand-in for Minecraft 1.20.4 and 1.20.6's PacketPlayOutOpenWindow (server internals): opens a container screen with a title.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.inventory.Containers;

public record PacketPlayOutOpenWindow(int containerId, Containers<?> type, IChatBaseComponent title) implements Packet<PacketListenerPlayOut>
{
}
