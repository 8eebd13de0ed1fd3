// Stand-in for Minecraft 1.20.4's NBTTagInt (server internals): an int tag.
package net.minecraft.nbt;

public record NBTTagInt(int value)
{
    /** valueOf */
    public static NBTTagInt a(int value)
    {
        return new NBTTagInt(value);
    }
}
