// Stand-in for Minecraft 1.21.1's EntityPlayer (ServerPlayer): a player on the server, with its connection and open container.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.PacketPlayOutAbilities;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.PlayerConnection;
import net.minecraft.world.entity.player.EntityHuman;
import net.minecraft.world.inventory.Container;

public class EntityPlayer extends EntityHuman
{
    /** Set by the PlayerConnection built for this player; null for players without a client. */
    public PlayerConnection c;
    /** The open container; the player's own inventory (id 0, no type) when none is open. */
    public Container cd = new Container(null, 0);

    public EntityPlayer(MinecraftServer server, WorldServer level, GameProfile profile, ClientInformation clientInformation)
    {
        super(BuiltInRegistries.f.a(MinecraftKey.a("player")), level, profile);
    }

    /** Sends the player's abilities to its client. */
    public void z()
    {
        c.b(new PacketPlayOutAbilities(abilities));
    }
}
