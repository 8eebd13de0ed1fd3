// Stand-in for Minecraft 1.21.1's PacketPlayOutAbilities (ClientboundPlayerAbilitiesPacket): the player's abilities.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.player.PlayerAbilities;

/**
 * Unlike Minecraft's packet, this stub cannot write itself to bytes.
 */
public record PacketPlayOutAbilities(boolean invulnerable, boolean flying, boolean canFly, boolean instabuild, float flyingSpeed, float walkingSpeed) implements Packet<PacketListenerPlayOut>
{
    public PacketPlayOutAbilities(PlayerAbilities abilities)
    {
        this(abilities.a, abilities.b, abilities.c, abilities.d, abilities.f, abilities.g);
    }
}
