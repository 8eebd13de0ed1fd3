// Stand-in for Minecraft 1.20.4's PacketPlayOutCamera (server internals): the entity the client's camera follows.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public record PacketPlayOutCamera(int cameraId) implements Packet<PacketListenerPlayOut>
{
    public PacketPlayOutCamera(Entity camera)
    {
        this(camera.aj());
    }
}
