// Stand-in for Minecraft 1.20.4's EnumProtocol (server internals): the PLAY protocol b and the ids of its packets.
package net.minecraft.network;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.minecraft.network.protocol.EnumProtocolDirection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundHurtAnimationPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.network.protocol.game.PacketPlayOutAbilities;
import net.minecraft.network.protocol.game.PacketPlayOutAnimation;
import net.minecraft.network.protocol.game.PacketPlayOutBlockAction;
import net.minecraft.network.protocol.game.PacketPlayOutCamera;
import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutEntityEquipment;
import net.minecraft.network.protocol.game.PacketPlayOutEntityHeadRotation;
import net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata;
import net.minecraft.network.protocol.game.PacketPlayOutEntityTeleport;
import net.minecraft.network.protocol.game.PacketPlayOutEntityVelocity;
import net.minecraft.network.protocol.game.PacketPlayOutGameStateChange;
import net.minecraft.network.protocol.game.PacketPlayOutMount;
import net.minecraft.network.protocol.game.PacketPlayOutNamedSoundEffect;
import net.minecraft.network.protocol.game.PacketPlayOutOpenWindow;
import net.minecraft.network.protocol.game.PacketPlayOutPosition;
import net.minecraft.network.protocol.game.PacketPlayOutScoreboardTeam;
import net.minecraft.network.protocol.game.PacketPlayOutSpawnEntity;
import net.minecraft.network.protocol.game.PacketPlayOutVehicleMove;

public enum EnumProtocol
{
    /**
     * Only PLAY exists here, while the game's enum also holds the handshake, status, login and
     * configuration protocols.
     */
    b;

    /** The clientbound play packets of protocol 765 (1.20.3 and 1.20.4) that the stand-in has, by id. */
    private final Int2ObjectMap<Class<? extends Packet<?>>> clientbound = new Int2ObjectOpenHashMap<>();

    /**
     * Registers only the few clientbound play packets listed here, while the game's PLAY protocol
     * has many more, which this map lacks.
     */
    EnumProtocol()
    {
        clientbound.put(0x01, PacketPlayOutSpawnEntity.class);
        clientbound.put(0x03, PacketPlayOutAnimation.class);
        clientbound.put(0x08, PacketPlayOutBlockAction.class);
        clientbound.put(0x20, PacketPlayOutGameStateChange.class);
        clientbound.put(0x22, ClientboundHurtAnimationPacket.class);
        clientbound.put(0x2F, PacketPlayOutVehicleMove.class);
        clientbound.put(0x31, PacketPlayOutOpenWindow.class);
        clientbound.put(0x36, PacketPlayOutAbilities.class);
        clientbound.put(0x3C, ClientboundPlayerInfoUpdatePacket.class);
        clientbound.put(0x3E, PacketPlayOutPosition.class);
        clientbound.put(0x40, PacketPlayOutEntityDestroy.class);
        clientbound.put(0x46, PacketPlayOutEntityHeadRotation.class);
        clientbound.put(0x4A, ClientboundSetActionBarTextPacket.class);
        clientbound.put(0x50, PacketPlayOutCamera.class);
        clientbound.put(0x56, PacketPlayOutEntityMetadata.class);
        clientbound.put(0x58, PacketPlayOutEntityVelocity.class);
        clientbound.put(0x59, PacketPlayOutEntityEquipment.class);
        clientbound.put(0x5D, PacketPlayOutMount.class);
        clientbound.put(0x5E, PacketPlayOutScoreboardTeam.class);
        clientbound.put(0x66, PacketPlayOutNamedSoundEffect.class);
        clientbound.put(0x6D, PacketPlayOutEntityTeleport.class);
    }

    /** getPacketsByIds: the packet classes of one direction by id (none serverbound here). */
    public Int2ObjectMap<Class<? extends Packet<?>>> a(EnumProtocolDirection direction)
    {
        // Serverbound gives a new empty map here, while the game's PLAY protocol has serverbound
        // packets by id.
        return direction == EnumProtocolDirection.b ? clientbound : new Int2ObjectOpenHashMap<>();
    }
}
