// Stand-in for Minecraft 1.21.1's PacketPlayOutAnimation (ClientboundAnimatePacket): an entity's animation.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public record PacketPlayOutAnimation(int id, int action) implements Packet<PacketListenerPlayOut>
{
    public PacketPlayOutAnimation(Entity entity, int action)
    {
        this(entity.an(), action);
    }
}
