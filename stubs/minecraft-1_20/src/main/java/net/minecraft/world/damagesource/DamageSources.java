// Stand-in for Minecraft 1.20.4 and 1.20.6's DamageSources (server internals): a world's damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;

public class DamageSources
{
    private final DamageSource generic = new DamageSource(new Holder<>(new DamageType("generic")));

    /** generic */
    public DamageSource n()
    {
        return generic;
    }
}
