// Stand-in for Minecraft 1.21.1's RandomSource: a random number source.
package net.minecraft.util;

import java.util.Random;

public class RandomSource
{
    private final Random random = new Random();

    public static RandomSource b()
    {
        return new RandomSource();
    }

    public long g()
    {
        return random.nextLong();
    }

    public float i()
    {
        return random.nextFloat();
    }
}
