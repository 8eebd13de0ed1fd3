// Stand-in for Minecraft 1.20.4 and 1.20.6's PacketPlayOutNamedSoundEffect (server internals): a sound played at a position.
package net.minecraft.network.protocol.game;

import net.minecraft.core.Holder;
import net.minecraft.network.protocol.Packet;
import net.minecraft.sounds.SoundCategory;
import net.minecraft.sounds.SoundEffect;

public record PacketPlayOutNamedSoundEffect(Holder<SoundEffect> sound, SoundCategory source, double x, double y, double z, float volume, float pitch, long seed) implements Packet<PacketListenerPlayOut>
{
}
