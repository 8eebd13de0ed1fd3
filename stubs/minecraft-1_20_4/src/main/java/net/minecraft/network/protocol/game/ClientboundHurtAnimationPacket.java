// Stand-in for Minecraft 1.20.4's ClientboundHurtAnimationPacket (server internals): an entity's hurt animation.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.EntityLiving;

public record ClientboundHurtAnimationPacket(int id) implements Packet<PacketListenerPlayOut>
{
    public ClientboundHurtAnimationPacket(EntityLiving entity)
    {
        this(entity.aj());
    }
}
