// Stand-in for Minecraft 1.20.4 and 1.20.6's EntityPose (server internals): STANDING a, FALL_FLYING b, SLEEPING c, SWIMMING d,
// SPIN_ATTACK e, CROUCHING f, LONG_JUMPING g, DYING h.
package net.minecraft.world.entity;

public enum EntityPose
{
    a, b, c, d, e, f, g, h
}
