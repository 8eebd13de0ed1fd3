// Stand-in for Minecraft 1.20.4 and 1.20.6's EnumColor (server internals): the 16 dye colours, WHITE a (0) to BLACK p (15).
package net.minecraft.world.item;

public enum EnumColor
{
    a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p;

    /** byId */
    public static EnumColor a(int id)
    {
        return values()[id];
    }
}
