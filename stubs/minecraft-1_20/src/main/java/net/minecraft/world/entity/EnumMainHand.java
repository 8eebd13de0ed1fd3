// Stand-in for Minecraft 1.20.4 and 1.20.6's EnumMainHand (server internals): LEFT a, RIGHT b.
package net.minecraft.world.entity;

public enum EnumMainHand
{
    a, b
}
