// Stand-in for the Bukkit API's Pose: an entity's body pose.
package org.bukkit.entity;

public enum Pose
{
    STANDING, FALL_FLYING, SLEEPING, SWIMMING, SPIN_ATTACK, SNEAKING, LONG_JUMPING, DYING
}
