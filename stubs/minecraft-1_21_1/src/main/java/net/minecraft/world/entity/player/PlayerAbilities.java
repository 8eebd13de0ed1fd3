// Stand-in for Minecraft 1.21.1's PlayerAbilities (Abilities): what a player may do, and its speeds.
package net.minecraft.world.entity.player;

public class PlayerAbilities
{
    /** invulnerable */
    public boolean a;
    /** flying */
    public boolean b;
    /** may fly */
    public boolean c;
    /** instant build */
    public boolean d;
    /** may build */
    public boolean e = true;
    /** flying speed */
    public float f = 0.05F;
    /** walking speed */
    public float g = 0.1F;
}
