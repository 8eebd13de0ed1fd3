// Stand-in for Minecraft 1.21.1's DamageSource: a damage of some type.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;

public class DamageSource
{
    private final Holder<DamageType> type;

    public DamageSource(Holder<DamageType> type)
    {
        this.type = type;
    }

    public Holder<DamageType> l()
    {
        return type;
    }
}
