// Stand-in for Minecraft 1.20.4's PlayerConnection (server internals): a player's game connection.
package net.minecraft.server.network;

import net.minecraft.network.NetworkManager;
import net.minecraft.server.level.EntityPlayer;

public class PlayerConnection extends ServerCommonPacketListenerImpl
{
    /** player */
    public final EntityPlayer e_2;

    /** Also becomes the player's connection. */
    public PlayerConnection(NetworkManager connection, EntityPlayer player)
    {
        super(connection);
        this.e_2 = player;
        player.c = this;
    }
}
