// Stand-in for Minecraft 1.20.4 and 1.20.6's DamageSource (server internals): damage of a type.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;

public class DamageSource
{
    private final Holder<DamageType> type;

    public DamageSource(Holder<DamageType> type)
    {
        this.type = type;
    }

    /** typeHolder */
    public Holder<DamageType> k()
    {
        return type;
    }
}
