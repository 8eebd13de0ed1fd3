// Stand-in for Minecraft 1.20.4 and 1.20.6's PacketPlayOutBlockAction (server internals): a block event (a chest lid, ...).
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPosition;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.Block;

public record PacketPlayOutBlockAction(BlockPosition pos, Block block, int b0, int b1) implements Packet<PacketListenerPlayOut>
{
}
