// Stand-in for Minecraft 1.21.1's Vec3D (Vec3): a position or motion.
package net.minecraft.world.phys;

/**
 * Three final coordinates, printed as (x, y, z).
 */
public class Vec3D
{
    public final double c;
    public final double d;
    public final double e;

    public Vec3D(double x, double y, double z)
    {
        c = x;
        d = y;
        e = z;
    }

    public double a()
    {
        return c;
    }

    public double b()
    {
        return d;
    }

    public double c()
    {
        return e;
    }

    @Override
    public String toString()
    {
        return "(" + c + ", " + d + ", " + e + ")";
    }
}
