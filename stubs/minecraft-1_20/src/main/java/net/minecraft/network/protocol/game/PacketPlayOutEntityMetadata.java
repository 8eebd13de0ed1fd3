// Stand-in for Minecraft 1.20.4 and 1.20.6's PacketPlayOutEntityMetadata (server internals): an entity's changed data values.
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.syncher.DataWatcher;

public record PacketPlayOutEntityMetadata(int id, List<DataWatcher.b<?>> packedItems) implements Packet<PacketListenerPlayOut>
{
}
