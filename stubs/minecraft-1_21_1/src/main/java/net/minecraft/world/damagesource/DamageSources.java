// Stand-in for Minecraft 1.21.1's DamageSources: a world's common damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;

public class DamageSources
{
    private final DamageSource generic = new DamageSource(new Holder<>(new DamageType("generic")));

    /** The generic damage. */
    public DamageSource o()
    {
        return generic;
    }
}
