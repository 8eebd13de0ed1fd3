// Stand-in for Minecraft 1.20.4's PacketPlayOutEntityVelocity (server internals): an entity's velocity.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3D;

public record PacketPlayOutEntityVelocity(int id, Vec3D velocity) implements Packet<PacketListenerPlayOut>
{
    public PacketPlayOutEntityVelocity(Entity entity)
    {
        this(entity.aj(), entity.getDeltaMovement());
    }
}
