// Stand-in for Minecraft 1.20.4's PacketPlayOutAnimation (server internals): an entity's animation (swing, ...).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public record PacketPlayOutAnimation(int id, int action) implements Packet<PacketListenerPlayOut>
{
    public PacketPlayOutAnimation(Entity entity, int action)
    {
        this(entity.aj(), action);
    }
}
