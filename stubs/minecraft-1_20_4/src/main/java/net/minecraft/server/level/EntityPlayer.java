// Stand-in for Minecraft 1.20.4's EntityPlayer (server internals): a player on the server, with its connection.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.protocol.game.PacketPlayOutAbilities;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.PlayerConnection;
import net.minecraft.world.entity.player.EntityHuman;

public class EntityPlayer extends EntityHuman
{
    /** connection: set by the PlayerConnection made for it (none for a packet-only NPC). */
    public PlayerConnection c;

    public EntityPlayer(MinecraftServer server, WorldServer world, GameProfile profile, ClientInformation information)
    {
        super(world, profile);
        an().b(DATA_PLAYER_MODE_CUSTOMISATION, (byte) information.modelCustomisation());
    }

    /** onUpdateAbilities: sends the player its abilities. */
    public void y()
    {
        c.b(new PacketPlayOutAbilities(abilities));
    }
}
