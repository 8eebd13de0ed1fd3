// Stand-in for CraftBukkit 1.20.4's CraftServer: the shared stand-in server, whose players, entities, worlds and
// scoreboards are this version's Craft objects over their Minecraft handles.
package org.bukkit.craftbukkit.v1_20_R3;

import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.network.NetworkManager;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.network.PlayerConnection;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_20_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_20_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_20_R3.scoreboard.CraftScoreboard;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

import standin.server.PacketPrinter;
import standin.server.StandInEntity;
import standin.server.StandInScoreboard;
import standin.server.StandInServer;
import standin.server.StandInWorld;

public class CraftServer extends StandInServer
{
    private final DedicatedServer server = new DedicatedServer();

    /**
     * This stub takes no arguments and builds its own DedicatedServer, unlike CraftBukkit, whose
     * CraftServer constructor is given the running server and its player list.
     */
    public CraftServer()
    {
        super("1.20.4-R0.1-SNAPSHOT");
        Entity.bukkitView = CraftEntity::of;
    }

    public DedicatedServer getServer()
    {
        return server;
    }

    /** An EntityPlayer with its connection (a channel whose far end prints what reaches the client), in the world. */
    @Override
    protected StandInEntity newPlayer(String name, UUID id, Location spawn)
    {
        CraftWorld world = (CraftWorld) spawn.getWorld();
        EntityPlayer handle = new EntityPlayer(server, world.getHandle(), new GameProfile(id, name), ClientInformation.a());
        new PlayerConnection(new NetworkManager(), handle);
        handle.a(spawn.getX(), spawn.getY(), spawn.getZ(), spawn.getYaw(), spawn.getPitch());
        world.getHandle().players.add(handle);
        CraftPlayer player = (CraftPlayer) handle.getBukkitEntity();
        handle.c.c.n.pipeline().addFirst("client", new PacketPrinter(player));
        return player;
    }

    @Override
    protected StandInEntity newEntity(EntityType type, Location l)
    {
        Entity handle = EntityTypes.a(type.getName()).orElseThrow().a(((CraftWorld) l.getWorld()).getHandle());
        handle.a(l.getX(), l.getY(), l.getZ(), l.getYaw(), l.getPitch());
        return (StandInEntity) handle.getBukkitEntity();
    }

    @Override
    protected StandInWorld newWorld(String name)
    {
        return new CraftWorld(this, name);
    }

    @Override
    protected StandInScoreboard newScoreboard()
    {
        return new CraftScoreboard();
    }

    /** Also leaves the world's player list and closes the connection. */
    @Override
    public void quit(Player player)
    {
        super.quit(player);
        EntityPlayer handle = ((CraftPlayer) player).getHandle();
        handle.dM().players.remove(handle);
        handle.c.c.n.close();
    }
}
