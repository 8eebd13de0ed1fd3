// Stand-in for Minecraft 1.21.1's EnumMainHand (HumanoidArm): a player's main hand.
package net.minecraft.world.entity;

public enum EnumMainHand
{
    /** RIGHT */
    b
}
