// Stand-in for Minecraft 1.20.4 and 1.20.6's RandomSource (server internals): a random number source.
package net.minecraft.util;

import java.util.Random;

public class RandomSource
{
    private final Random random = new Random();

    /** create */
    public static RandomSource b()
    {
        return new RandomSource();
    }

    /** nextLong */
    public long g()
    {
        return random.nextLong();
    }

    /** nextFloat */
    public float i()
    {
        return random.nextFloat();
    }
}
