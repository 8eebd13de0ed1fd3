// Stand-in for Minecraft 1.21.1's SoundEffect (SoundEvent): a sound by its id.
package net.minecraft.sounds;

import net.minecraft.resources.MinecraftKey;

public record SoundEffect(MinecraftKey location)
{
    /** A sound heard as far as its volume carries. */
    public static SoundEffect a(MinecraftKey location)
    {
        return new SoundEffect(location);
    }
}
