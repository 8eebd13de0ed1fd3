// Stand-in for Minecraft 1.20.4 and 1.20.6's PacketPlayOutAbilities (server internals): the player's abilities as its client sees them.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.player.PlayerAbilities;

public record PacketPlayOutAbilities(boolean invulnerable, boolean isFlying, boolean canFly, boolean instabuild, float flyingSpeed, float walkingSpeed) implements Packet<PacketListenerPlayOut>
{
    public PacketPlayOutAbilities(PlayerAbilities abilities)
    {
        this(abilities.a, abilities.b, abilities.c, abilities.d, abilities.f, abilities.g);
    }
}
