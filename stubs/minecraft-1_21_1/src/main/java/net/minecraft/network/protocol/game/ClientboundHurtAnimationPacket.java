// Stand-in for Minecraft 1.21.1's ClientboundHurtAnimationPacket: an entity flashes hurt.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.EntityLiving;

public record ClientboundHurtAnimationPacket(int id) implements Packet<PacketListenerPlayOut>
{
    public ClientboundHurtAnimationPacket(EntityLiving entity)
    {
        this(entity.an());
    }
}
