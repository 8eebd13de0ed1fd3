// Stand-in for Minecraft 1.20.4 and 1.20.6's PlayerAbilities (server internals): a player's abilities.
package net.minecraft.world.entity.player;

public class PlayerAbilities
{
    /** invulnerable */
    public boolean a;
    /** flying */
    public boolean b;
    /** mayfly */
    public boolean c;
    /** instabuild */
    public boolean d;
    /** mayBuild */
    public boolean e = true;
    /** flyingSpeed */
    public float f = 0.05F;
    /** walkingSpeed */
    public float g = 0.1F;
}
