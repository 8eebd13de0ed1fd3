// Stand-in for Minecraft 1.20.4 and 1.20.6's RelativeMovement (server internals): X a, Y b, Z c, Y_ROT d, X_ROT e.
package net.minecraft.world.entity;

public enum RelativeMovement
{
    a, b, c, d, e
}
