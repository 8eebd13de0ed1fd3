// Stand-in for Minecraft 1.20.4's EnumMainHand (server internals): LEFT a, RIGHT b.
package net.minecraft.world.entity;

public enum EnumMainHand
{
    a, b
}
