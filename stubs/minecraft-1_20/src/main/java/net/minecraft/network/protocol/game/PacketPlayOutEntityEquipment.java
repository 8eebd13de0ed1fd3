// Stand-in for Minecraft 1.20.4 and 1.20.6's PacketPlayOutEntityEquipment (server internals): an entity's items by slot.
package net.minecraft.network.protocol.game;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.EnumItemSlot;
import net.minecraft.world.item.ItemStack;

public record PacketPlayOutEntityEquipment(int entity, List<Pair<EnumItemSlot, ItemStack>> slots) implements Packet<PacketListenerPlayOut>
{
}
