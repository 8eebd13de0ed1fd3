// Stand-in for the Minecraft server's console and its players' clients: starts the server with the plug-in and the player
// Steve (op), then runs lines from standard input (or a test) on the main thread as the players' actions.
package standin.server;

import org.bukkit.Bukkit;
import org.bukkit.GameEvent;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.event.player.PlayerAnimationType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerStatisticIncrementEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.event.world.GenericGameEvent;
import org.bukkit.util.Vector;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

public class Console
{
    private static final Map<String, String> craftPackages = Map.of("1.21.1", "v1_21_R1", "1.20.6", "v1_20_R4", "1.20.4", "v1_20_R3");
    private final StandInServer server;
    private StandInEntity player;

    private Console(StandInServer server)
    {
        this.server = server;
    }

    /**
     * Usage: {@code Console <version> [other plug-ins...] [plug-in jar]}; each plug-in is a jar or a folder holding its
     * plugin.yml, loaded in that order; the data folder is run/plugins/<name>/ under the working directory.
     */
    public static void main(String[] args) throws Exception
    {
        File[] first = new File[Math.max(0, args.length - 2)];
        for (int i = 0; i < first.length; i++)
            first[i] = new File(args[i + 1]);
        Console console = start(args.length > 0 ? args[0] : "1.21.1", args.length > 1 ? new File(args[args.length - 1]) : null, new File("run"), first);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine())
            console.run(line);
        console.stop();
        System.exit(0);
    }

    /**
     * Starts the version's CraftServer if it is on the class path (else the plain server), loads the plug-in from the jar
     * (or, without one, from the class path) into runDir/plugins/, after the plug-ins it soft-depends on given first, and
     * lets Steve (op) join.
     */
    public static Console start(String version, File jar, File runDir, File... first) throws Exception
    {
        Logger root = Logger.getLogger("");
        for (Handler h : root.getHandlers())
            root.removeHandler(h);
        root.addHandler(new Handler()
        {
            @Override
            public void publish(LogRecord r)
            {
                Out.print("[" + r.getLevel() + "] [" + r.getLoggerName() + "] " + new SimpleFormatter().formatMessage(r) + (r.getThrown() == null ? "" : ": " + r.getThrown()));
                if (r.getThrown() != null)
                    r.getThrown().printStackTrace();
            }

            @Override
            public void flush()
            {
            }

            @Override
            public void close()
            {
            }
        });
        StandInServer server;
        try
        {
            server = (StandInServer) Class.forName("org.bukkit.craftbukkit." + craftPackages.get(version) + ".CraftServer").getDeclaredConstructor().newInstance();
        }
        catch (ClassNotFoundException e)
        {
            server = new StandInServer(version + "-R0.1-SNAPSHOT");
        }
        Bukkit.setServer(server);
        Out.print("Starting " + server.getClass().getSimpleName() + " " + server.getBukkitVersion());
        Console console = new Console(server);
        StandInServer s = server;
        server.getScheduler().runAndWait(() -> {
            try
            {
                for (File other : first)
                    s.getPluginManager().loadPlugin(other, new File(runDir, "plugins"));
                s.getPluginManager().loadPlugin(jar, new File(runDir, "plugins"));
            }
            catch (Exception e)
            {
                throw new IllegalStateException("Cannot load the plug-in: " + e, e);
            }
            console.player = (StandInEntity) s.join("Steve", true);
        }, 0);
        return console;
    }

    /** Runs one console line on the main thread (after the wait, for "wait"); returns the lines printed meanwhile. */
    public List<String> run(String line)
    {
        int mark = Out.count();
        String[] a = line.strip().split(" +");
        try
        {
            if (a[0].equals("wait"))
                server.getScheduler().runAndWait(this::printChanges, Long.parseLong(a[1]));
            else
                server.getScheduler().runAndWait(() -> {
                    handle(line.stripLeading(), a);
                    printChanges();
                }, 0);
        }
        catch (RuntimeException e)
        {
            Out.print("error: " + (e.getCause() != null ? e.getCause() : e));
        }
        return Out.since(mark);
    }

    private void printChanges()
    {
        for (Player p : server.getOnlinePlayers())
            ((StandInEntity) p).printChanges();
    }

    /** Disables the plug-in and stops the server. */
    public void stop()
    {
        server.getScheduler().runAndWait(server.getPluginManager()::disablePlugins, 0);
        server.getScheduler().shutdown();
        Out.print("Stopped");
    }

    private void handle(String line, String[] a)
    {
        Player p = (Player) player;
        StandInWorld world = server.getMainWorld();
        switch (a[0])
        {
            case "", "#" -> {
            }
            case "tab" -> Out.print(player, "tab: " + String.join(", ", server.tabComplete(player, line.substring(4).replaceFirst("^/", ""))));
            case "console" -> server.dispatchCommand(server.getConsoleSender(), line.substring(8).replaceFirst("^/", ""));
            case "click" -> {
                boolean own = a[1].equals("inv");
                int slot = Integer.parseInt(a[own ? 2 : 1]);
                String type = a.length > (own ? 3 : 2) ? a[own ? 3 : 2] : "left";
                player.click(own ? ((StandInView) p.getOpenInventory()).rawSlotOf(slot) : slot, ClickType.valueOf(type.toUpperCase(Locale.ROOT)));
            }
            case "close" -> p.closeInventory();
            case "move" -> {
                Location from = p.getLocation();
                Location to = location(a, 1);
                if (a.length >= 6)
                {
                    to.setYaw(Float.parseFloat(a[4]));
                    to.setPitch(Float.parseFloat(a[5]));
                }
                else
                {
                    to.setYaw(from.getYaw());
                    to.setPitch(from.getPitch());
                }
                // As the game does: the player stands at the new place while the event runs.
                player.setLocation(to);
                // A cancelled move leaves the player at the new place, where the game would send
                // them back to where they came from.
                server.getPluginManager().callEvent(new PlayerMoveEvent(p, from, to));
            }
            case "sneak" -> {
                server.getPluginManager().callEvent(new PlayerToggleSneakEvent(p));
                player.setSneaking(!player.isSneaking());
            }
            case "jump" -> server.getPluginManager().callEvent(new PlayerStatisticIncrementEvent(p, Statistic.JUMP));
            case "swing" -> server.getPluginManager().callEvent(new PlayerAnimationEvent(p, PlayerAnimationType.ARM_SWING));
            case "break" -> {
                Block block = world.getBlockAt(location(a, 1));
                server.getPluginManager().callEvent(new BlockBreakEvent(block, p));
                // Turns to air whatever the event's outcome, unlike the game, where a cancelled
                // break keeps the block.
                block.setBlockData(StandInBlockData.of(Material.AIR));
            }
            case "place" -> {
                Block block = world.getBlockAt(location(a, 1));
                BlockData replaced = block.getBlockData();
                BlockState state = () -> replaced.clone();
                StandInBlockData placed = StandInBlockData.of(Material.valueOf(a[4].toUpperCase(Locale.ROOT)));
                block.setBlockData(placed);
                if (placed instanceof StandInBlockData.DoorData door)
                    block.getRelative(BlockFace.UP).setBlockData(door.upper());
                // A cancelled place is not undone here, while the game puts the replaced block
                // back.
                server.getPluginManager().callEvent(new BlockPlaceEvent(block, state, p));
            }
            case "use" -> use(p, world.getBlockAt(location(a, 1)));
            case "hurt" -> {
                EntityDamageEvent event = server.getPluginManager().callEvent(new EntityDamageEvent(p, EntityDamageEvent.DamageCause.valueOf(a[1].toUpperCase(Locale.ROOT))));
                if (!event.isCancelled())
                {
                    player.setHealth(player.getHealth() - 1);
                    Out.print(player, "hurt by " + event.getCause() + ", health " + player.getHealth());
                }
            }
            case "shoot" -> {
                StandInEntity arrow = world.spawn(EntityType.ARROW, p.getEyeLocation());
                arrow.setShooter(p);
                Vector d = p.getEyeLocation().getDirection();
                arrow.setVelocity(new Vector(d.getX() * 3, d.getY() * 3, d.getZ() * 3));
                // The arrow stays even if the launch is cancelled, unlike the game, which then
                // drops it.
                server.getPluginManager().callEvent(new ProjectileLaunchEvent((Projectile) arrow));
            }
            case "die" -> {
                player.setDead(true);
                Out.print(player, "died");
                server.getPluginManager().callEvent(new PlayerDeathEvent(p));
            }
            case "spawn" -> {
                StandInEntity e = world.spawn(EntityType.valueOf(a[1].toUpperCase(Locale.ROOT)), location(a, 2));
                Out.print("spawned " + e.getType() + " at " + Out.position(e.getLocation()));
            }
            case "join" -> server.join(a[1], a.length > 2 && a[2].equals("op"));
            case "as" -> player = (StandInEntity) online(a[1]);
            case "quit" -> server.quit(online(a[1]));
            default -> {
                if (!line.startsWith("/"))
                    throw new IllegalArgumentException("unknown line: " + line);
                server.dispatchCommand(p, line.substring(1));
            }
        }
    }

    /** Right click on a block: PlayerInteractEvent, then doors and trapdoors toggle (both door halves), containers open. */
    private void use(Player p, Block block)
    {
        // Whatever the interact event's outcome, doors then toggle and chests open, unlike the
        // game, which skips the block's use when the event denies it.
        server.getPluginManager().callEvent(new PlayerInteractEvent(p, block));
        if (block.getBlockData() instanceof StandInBlockData.OpenableData data && block.getType() != Material.IRON_DOOR)
        {
            data.setOpen(!data.isOpen());
            block.setBlockData(data);
            if (data instanceof StandInBlockData.DoorData door)
            {
                Block other = block.getRelative(door.getHalf() == Bisected.Half.TOP ? BlockFace.DOWN : BlockFace.UP);
                if (other.getBlockData() instanceof StandInBlockData.DoorData otherDoor)
                {
                    otherDoor.setOpen(data.isOpen());
                    other.setBlockData(otherDoor);
                }
            }
        }
        else if (block.getType() == Material.CHEST || block.getType() == Material.BARREL)
        {
            p.openInventory(server.getMainWorld().getContainer(block));
            server.getPluginManager().callEvent(new GenericGameEvent(GameEvent.CONTAINER_OPEN, block.getLocation(), p));
        }
    }

    private Player online(String name)
    {
        Player p = server.getOnlinePlayers().stream().filter(o -> o.getName().equals(name)).findFirst().orElse(null);
        if (p == null)
            throw new IllegalArgumentException("no player " + name + " online");
        return p;
    }

    private Location location(String[] a, int from)
    {
        return new Location(server.getMainWorld(), Double.parseDouble(a[from]), Double.parseDouble(a[from + 1]), Double.parseDouble(a[from + 2]));
    }
}
