// Stand-in for Minecraft 1.21.1's EntityPose (Pose): the poses the plug-in sets.
package net.minecraft.world.entity;

public enum EntityPose
{
    /** STANDING */
    a,
    /** FALL_FLYING */
    b,
    /** SLEEPING */
    c,
    /** SWIMMING */
    d,
    /** CROUCHING */
    f,
    /** DYING */
    h
}
