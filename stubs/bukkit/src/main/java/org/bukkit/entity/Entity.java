// Stand-in for the Bukkit API's Entity.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.Metadatable;
import org.bukkit.util.Vector;

import java.util.UUID;

public interface Entity extends Metadatable, CommandSender
{
    Location getLocation();

    World getWorld();

    UUID getUniqueId();

    EntityType getType();

    boolean teleport(Location location);

    Vector getVelocity();

    void setVelocity(Vector velocity);

    int getFireTicks();

    void setFireTicks(int ticks);

    boolean isDead();

    Pose getPose();

    void setGravity(boolean gravity);
}
