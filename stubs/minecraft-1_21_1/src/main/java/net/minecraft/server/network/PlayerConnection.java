// Stand-in for Minecraft 1.21.1's PlayerConnection (ServerGamePacketListenerImpl): a player's game connection.
package net.minecraft.server.network;

import net.minecraft.network.NetworkManager;
import net.minecraft.server.level.EntityPlayer;

public class PlayerConnection extends ServerCommonPacketListenerImpl implements ServerPlayerConnection
{
    public final EntityPlayer f;

    /** Also becomes the player's connection. */
    public PlayerConnection(NetworkManager connection, EntityPlayer player)
    {
        super(connection);
        f = player;
        player.c = this;
    }
}
