// Stand-in for Minecraft 1.20.4 and 1.20.6's SoundEffect (server internals): a sound event by its id.
package net.minecraft.sounds;

import net.minecraft.resources.MinecraftKey;

public record SoundEffect(MinecraftKey location)
{
    /** createVariableRangeEvent */
    public static SoundEffect a(MinecraftKey location)
    {
        return new SoundEffect(location);
    }
}
