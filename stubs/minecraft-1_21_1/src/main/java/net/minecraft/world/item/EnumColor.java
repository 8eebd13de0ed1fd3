// Stand-in for Minecraft 1.21.1's EnumColor (DyeColor): the sixteen dye colours, white a (0) to black p (15).
package net.minecraft.world.item;

public enum EnumColor
{
    a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p;

    /** The colour with this id (0 white to 15 black). */
    public static EnumColor a(int id)
    {
        return values()[id];
    }
}
