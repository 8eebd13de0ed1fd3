// Stand-in for the Bukkit API's Vector: a mutable 3D vector.
package org.bukkit.util;

import java.util.Objects;

public class Vector implements Cloneable
{
    protected double x;
    protected double y;
    protected double z;

    public Vector(double x, double y, double z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX()
    {
        return x;
    }

    public double getY()
    {
        return y;
    }

    public double getZ()
    {
        return z;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Exact comparison here, where Bukkit's Vector treats coordinates within a small epsilon
        // as equal.
        return obj instanceof Vector o && Double.compare(x, o.x) == 0 && Double.compare(y, o.y) == 0 && Double.compare(z, o.z) == 0;
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(x, y, z);
    }

    @Override
    public String toString()
    {
        return x + "," + y + "," + z;
    }

    @Override
    public Vector clone()
    {
        try
        {
            return (Vector) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e);
        }
    }
}
