// Stand-in for Minecraft 1.20.6's CustomModelData (server internals): an item's custom model number.
package net.minecraft.world.item.component;

public record CustomModelData(int value)
{
}
