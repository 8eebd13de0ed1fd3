// Stand-in for Minecraft 1.20.4 and 1.20.6's Vec3D (server internals): a position or velocity (x c, y d, z e).
package net.minecraft.world.phys;

public class Vec3D
{
    public final double c;
    public final double d;
    public final double e;

    public Vec3D(double x, double y, double z)
    {
        this.c = x;
        this.d = y;
        this.e = z;
    }

    @Override
    public String toString()
    {
        return "(" + c + ", " + d + ", " + e + ")";
    }
}
