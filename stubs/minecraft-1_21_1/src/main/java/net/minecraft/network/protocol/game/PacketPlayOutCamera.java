// Stand-in for Minecraft 1.21.1's PacketPlayOutCamera (ClientboundSetCameraPacket): the entity the client views from.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public record PacketPlayOutCamera(int cameraId) implements Packet<PacketListenerPlayOut>
{
    public PacketPlayOutCamera(Entity camera)
    {
        this(camera.an());
    }
}
