/*
 * Keeps a vehicle for the viewer's camera to ride, a boat when setBoat is true and a zombie
 * otherwise. It also sends barrier blocks along the boat's path to the viewer only. Each recorded
 * ghost location is resent with its real block data whenever the tracker refreshes, in loaded
 * chunks only. update spawns the vehicle when no camera is attached and then attaches the camera,
 * and despawn removes it and clears the attached flag.
 */
package CinematicStudio.recording;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class FakeVehicleTracker
{
    private final ActorBase vehicleHandle;
    private final Player player;
    private EntityType vehicleType;
    private boolean boat;
    private Location lastPosition;
    /**
     * Entries are only ever added, so every refresh resends the full list of locations seen so
     * far.
     */
    private final List<Location> ghostBlocks;

    public FakeVehicleTracker(Player player)
    {
        this.ghostBlocks = Collections.synchronizedList(new ArrayList<>());
        this.player = player;
        this.vehicleHandle = ActorBase.create();
    }

    private void spawnVehicle()
    {
        vehicleHandle.setShown(false);
        vehicleHandle.spawn(player.getLocation(), this.vehicleType);
        vehicleHandle.showTo(player, true);
        refreshGhostBlocks();
        if (boat)
        {
            ghostBlocks.add(player.getLocation());
        }
    }

    public boolean isActive()
    {
        return vehicleHandle.isCameraAttached();
    }

    public void setBoat(boolean boat)
    {
        this.boat = boat;
        // The type is stored here and read by spawnVehicle, so setBoat must run before the first
        // update.
        this.vehicleType = boat ? EntityType.BOAT : EntityType.ZOMBIE;
        refreshGhostBlocks();
        // The player's current spot is recorded only after refreshing, so it gets reverted on the
        // next refresh, not this one.
        if (boat)
        {
            ghostBlocks.add(player.getLocation());
        }
    }

    public void update()
    {
        refreshGhostBlocks();
        // Spawns and resets only when no camera is attached, so repeated updates reuse the same
        // vehicle.
        if (!this.isActive())
        {
            spawnVehicle();
            vehicleHandle.reset();
        }
        vehicleHandle.attachCamera(boat);
    }

    void despawn()
    {
        if (isActive())
        {
            vehicleHandle.finish();
            vehicleHandle.despawn();
            // The camera is back on the viewer, so a later spectator node spawns the vehicle again.
            vehicleHandle.cameraAttached = false;
        }
        refreshGhostBlocks();
    }

    public void moveTo(Location target)
    {
        vehicleHandle.moveTo(target);
        // Marks the boat's position only after it moves more than 0.5 blocks from the last mark,
        // or on its first move. For example, a move of 0.4 adds nothing, while 0.6 adds a mark. A
        // barrier is sent only where the real block is air.
        if (boat && (lastPosition == null || (lastPosition.distance(vehicleHandle.sourceEntity.getLocation()) > 0.5)))
        {
            if (vehicleHandle.sourceEntity.getLocation().getBlock().getType() == Material.AIR)
            {
                player.sendBlockChange(vehicleHandle.sourceEntity.getLocation(), Material.BARRIER.createBlockData());
            }

            lastPosition = vehicleHandle.sourceEntity.getLocation().clone();
            ghostBlocks.add(lastPosition.clone());
        }
    }


    private void refreshGhostBlocks()
    {
        for (Location ghostBlockLocation : ghostBlocks)
        {
            Block block = ghostBlockLocation.getBlock();
            // Shifting by 4 gives the chunk coordinate, for example x 37 gives chunk 2. Locations
            // in unloaded chunks are skipped rather than loading them.
            if (block.getWorld().isChunkLoaded(block.getX() >> 4, block.getZ() >> 4))
            {
                player.sendBlockChange(ghostBlockLocation, block.getBlockData());
            }
        }
    }
}
