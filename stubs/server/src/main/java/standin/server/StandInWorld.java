// Stand-in for the Minecraft server's worlds: one flat world (bedrock, dirt, grass up to y 63) with changed blocks,
// the entities in it and ray traces through both.
package standin.server;

import org.bukkit.FluidCollisionMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public class StandInWorld implements World
{
    private final StandInServer server;
    private final String name;
    private final Map<String, StandInBlockData> changed = new HashMap<>();
    private final Map<String, StandInInventory> containers = new HashMap<>();
    private final List<StandInEntity> entities = new CopyOnWriteArrayList<>();

    public StandInWorld(StandInServer server, String name)
    {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName()
    {
        return name;
    }

    public Location getSpawn()
    {
        return new Location(this, 0.5, 64, 0.5);
    }

    /** The entities in this world, players included. */
    public List<StandInEntity> getEntities()
    {
        return entities;
    }

    @Override
    public List<Player> getPlayers()
    {
        List<Player> players = new ArrayList<>();
        for (StandInEntity e : entities)
            if (e instanceof Player p && p.isOnline())
                players.add(p);
        return players;
    }

    /** Spawns a new entity of the type (made by the server's factory). */
    public StandInEntity spawn(EntityType type, Location location)
    {
        StandInEntity entity = server.newEntity(type, location);
        entities.add(entity);
        return entity;
    }

    @Override
    public Block getBlockAt(Location location)
    {
        return new StandInBlock(this, location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    StandInBlockData getData(int x, int y, int z)
    {
        StandInBlockData data = changed.get(x + "," + y + "," + z);
        if (data != null)
            return data;
        return StandInBlockData.of(y == 0 ? Material.BEDROCK : y > 0 && y < 63 ? Material.DIRT : y == 63 ? Material.GRASS_BLOCK : Material.AIR);
    }

    void setData(int x, int y, int z, StandInBlockData data)
    {
        changed.put(x + "," + y + "," + z, data.clone());
        Out.print("[" + name + "] block " + x + " " + y + " " + z + " " + data.getAsString(false));
    }

    /** The inventory of the container block there, kept while the server runs. */
    public StandInInventory getContainer(Block block)
    {
        return containers.computeIfAbsent(block.getLocation().toString(), k -> {
            StandInInventory inventory = new StandInInventory(null, InventoryType.CHEST, 27, block.getType() == Material.BARREL ? "Barrel" : "Chest");
            inventory.setLocation(block.getLocation());
            return inventory;
        });
    }

    /** Chunks within 10 of a player or of the spawn are loaded. */
    @Override
    public boolean isChunkLoaded(int x, int z)
    {
        return near(getSpawn(), x, z) || getPlayers().stream().anyMatch(p -> near(p.getLocation(), x, z));
    }

    private static boolean near(Location location, int chunkX, int chunkZ)
    {
        return Math.abs((location.getBlockX() >> 4) - chunkX) <= 10 && Math.abs((location.getBlockZ() >> 4) - chunkZ) <= 10;
    }

    /** The nearer of the first solid block and the first entity the filter accepts (every entity without a filter). */
    @Override
    public RayTraceResult rayTrace(Location start, Vector direction, double maxDistance, FluidCollisionMode fluidCollisionMode, boolean ignorePassableBlocks, double raySize, Predicate<? super Entity> filter)
    {
        return trace(start, direction, maxDistance, true, raySize, filter);
    }

    @Override
    public RayTraceResult rayTraceEntities(Location start, Vector direction, double maxDistance, Predicate<? super Entity> filter)
    {
        return trace(start, direction, maxDistance, false, 0, filter);
    }

    /** Steps along the ray; at equal distance a block wins over an entity, as in the game. */
    private RayTraceResult trace(Location start, Vector direction, double maxDistance, boolean blocks, double raySize, Predicate<? super Entity> filter)
    {
        double length = Math.sqrt(direction.getX() * direction.getX() + direction.getY() * direction.getY() + direction.getZ() * direction.getZ());
        Vector unit = new Vector(direction.getX() / length, direction.getY() / length, direction.getZ() / length);
        for (double d = 0; d <= maxDistance; d += 0.02)
        {
            // A point just past d, so a block the ray starts on (a player's feet on the ground) counts.
            double bx = start.getX() + unit.getX() * (d + 1e-6);
            double by = start.getY() + unit.getY() * (d + 1e-6);
            double bz = start.getZ() + unit.getZ() * (d + 1e-6);
            if (blocks && getData((int) Math.floor(bx), (int) Math.floor(by), (int) Math.floor(bz)).getMaterial() != Material.AIR)
                return new RayTraceResult(getBlockAt(new Location(this, bx, by, bz)), null);
            double x = start.getX() + unit.getX() * d;
            double y = start.getY() + unit.getY() * d;
            double z = start.getZ() + unit.getZ() * d;
            for (StandInEntity e : entities)
            {
                Location l = e.getLocation();
                double half = (e.getType() == EntityType.PLAYER ? 0.3 : 0.25) + raySize;
                if ((filter == null || filter.test(e)) && Math.abs(x - l.getX()) <= half && Math.abs(z - l.getZ()) <= half
                        && y >= l.getY() - raySize && y <= l.getY() + e.getHeight() + raySize)
                    return new RayTraceResult(null, e);
            }
        }
        return null;
    }
}
