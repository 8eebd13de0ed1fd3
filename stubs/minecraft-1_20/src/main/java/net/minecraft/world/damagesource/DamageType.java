// Stand-in for Minecraft 1.20.4 and 1.20.6's DamageType (server internals): a kind of damage.
package net.minecraft.world.damagesource;

public record DamageType(String msgId)
{
}
