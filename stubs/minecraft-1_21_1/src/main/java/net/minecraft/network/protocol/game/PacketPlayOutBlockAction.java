// Stand-in for Minecraft 1.21.1's PacketPlayOutBlockAction (ClientboundBlockEventPacket): a block event such as a chest lid.
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPosition;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.Block;

public record PacketPlayOutBlockAction(BlockPosition pos, Block block, int action, int data) implements Packet<PacketListenerPlayOut>
{
}
