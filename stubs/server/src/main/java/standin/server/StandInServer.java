// Stand-in for the Minecraft server itself: plug-ins, commands, players, one world, scheduler and scoreboards. A version's
// CraftServer extends it and overrides the factories (newPlayer, newEntity, newWorld, newScoreboard).
package standin.server;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.data.BlockData;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.scoreboard.ScoreboardManager;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Only the bare name and its aliases become keys here, whereas Bukkit also registers each under a
 * "pluginname:command" label, which this stub does not recognise.
 */
public class StandInServer implements Server
{
    private final String bukkitVersion;
    private final StandInPluginManager pluginManager = new StandInPluginManager(this);
    private final StandInScheduler scheduler = new StandInScheduler();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final ConsoleCommandSender console = new ConsoleSender();
    private StandInWorld world;
    private StandInScoreboard mainScoreboard;

    public StandInServer(String bukkitVersion)
    {
        this.bukkitVersion = bukkitVersion;
    }

    /** The running server. */
    public static StandInServer get()
    {
        return (StandInServer) Bukkit.getServer();
    }

    // ----- Factories a version's CraftServer overrides -----

    /** A new player (its kind must implement Player). */
    protected StandInEntity newPlayer(String name, UUID id, Location spawn)
    {
        return new StandInEntity.PlayerKind(EntityType.PLAYER, id, name, spawn);
    }

    /** A new entity of the type, of the kind that implements its Bukkit interface. */
    protected StandInEntity newEntity(EntityType type, Location location)
    {
        UUID id = UUID.randomUUID();
        String name = type.name();
        return switch (type)
        {
            case ARMOR_STAND -> new StandInEntity.ArmorStandKind(type, id, name, location);
            case PIG -> new StandInEntity.PigKind(type, id, name, location);
            case STRIDER -> new StandInEntity.StriderKind(type, id, name, location);
            case HORSE -> new StandInEntity.HorseKind(type, id, name, location);
            case ARROW, SNOWBALL, EGG, ENDER_PEARL, TRIDENT -> new StandInEntity.ProjectileKind(type, id, name, location);
            case BOAT, UNKNOWN, PLAYER -> new StandInEntity(type, id, name, location);
            default -> new StandInEntity.LivingKind(type, id, name, location);
        };
    }

    protected StandInWorld newWorld(String name)
    {
        return new StandInWorld(this, name);
    }

    protected StandInScoreboard newScoreboard()
    {
        return new StandInScoreboard();
    }

    // ----- The server's own calls -----

    public synchronized StandInWorld getMainWorld()
    {
        if (world == null)
            world = newWorld("world");
        return world;
    }

    public synchronized StandInScoreboard getMainScoreboard()
    {
        if (mainScoreboard == null)
            mainScoreboard = newScoreboard();
        return mainScoreboard;
    }

    void registerCommand(String name, Object aliases)
    {
        PluginCommand command = new PluginCommand(name);
        commands.put(name.toLowerCase(Locale.ROOT), command);
        for (Object alias : aliases instanceof List<?> list ? list : aliases == null ? List.of() : List.of(aliases))
            commands.putIfAbsent(alias.toString().toLowerCase(Locale.ROOT), command);
    }

    /** A player joins at the world's spawn (PlayerJoinEvent). */
    public Player join(String name, boolean op)
    {
        StandInEntity player = newPlayer(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), getMainWorld().getSpawn());
        player.setOp(op);
        player.setOnline(true);
        getMainWorld().getEntities().add(player);
        Out.print(player, "joined" + (op ? " (op)" : ""));
        pluginManager.callEvent(new PlayerJoinEvent((Player) player));
        return (Player) player;
    }

    /** A player leaves: its open inventory closes, then PlayerQuitEvent. */
    public void quit(Player player)
    {
        player.closeInventory();
        pluginManager.callEvent(new PlayerQuitEvent(player));
        ((StandInEntity) player).setOnline(false);
        getMainWorld().getEntities().remove(player);
        Out.print(player, "left");
    }

    /** The completions of a command line typed without its slash: command names, then the command's own. */
    public List<String> tabComplete(CommandSender sender, String line)
    {
        String[] parts = line.split(" ", -1);
        if (parts.length == 1)
            return commands.keySet().stream().filter(c -> c.startsWith(parts[0].toLowerCase(Locale.ROOT))).toList();
        PluginCommand command = getPluginCommand(parts[0]);
        return command == null ? List.of() : command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    // ----- Server -----

    @Override
    public String getBukkitVersion()
    {
        return bukkitVersion;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers()
    {
        // The list is a snapshot, so players who join or leave later are not in it, whereas
        // CraftServer returns a live unmodifiable view.
        return List.copyOf(getMainWorld().getPlayers());
    }

    /** The player with that name, else the one whose name starts with it (the shortest). */
    @Override
    public Player getPlayer(String name)
    {
        Player found = null;
        for (Player p : getMainWorld().getPlayers())
        {
            if (p.getName().equalsIgnoreCase(name))
                return p;
            if (p.getName().toLowerCase(Locale.ROOT).startsWith(name.toLowerCase(Locale.ROOT)) && (found == null || p.getName().length() < found.getName().length()))
                found = p;
        }
        return found;
    }

    @Override
    public StandInWorld getWorld(String name)
    {
        // The name must match exactly here, whereas CraftServer looks worlds up ignoring case.
        return getMainWorld().getName().equals(name) ? getMainWorld() : null;
    }

    @Override
    public StandInPluginManager getPluginManager()
    {
        return pluginManager;
    }

    @Override
    public StandInScheduler getScheduler()
    {
        return scheduler;
    }

    @Override
    public ScoreboardManager getScoreboardManager()
    {
        return this::newScoreboard;
    }

    @Override
    public ConsoleCommandSender getConsoleSender()
    {
        return console;
    }

    /** Runs the command (without its slash); an unknown one gets the game's answer, a failing one is logged. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine)
    {
        String[] parts = commandLine.split(" ");
        PluginCommand command = getPluginCommand(parts[0]);
        if (command == null)
        {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try
        {
            return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        }
        catch (Throwable t)
        {
            Logger.getLogger("Server").log(Level.SEVERE, "Unhandled exception executing '" + commandLine + "'", t);
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            return false;
        }
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title)
    {
        // Any size is accepted, whereas CraftServer throws IllegalArgumentException unless the
        // size is a multiple of 9 from 9 to 54.
        return new StandInInventory(owner, InventoryType.CHEST, size, title);
    }

    @Override
    public BlockData createBlockData(Material material)
    {
        return StandInBlockData.of(material);
    }

    @Override
    public BlockData createBlockData(String data)
    {
        return StandInBlockData.parse(data);
    }

    @Override
    public String getVersion()
    {
        return "StandIn (MC: " + bukkitVersion.split("-")[0] + ")";
    }

    /** The named command or alias; null if no plug-in declares it. */
    @Override
    public PluginCommand getPluginCommand(String name)
    {
        return commands.get(name.toLowerCase(Locale.ROOT));
    }

    /** The server console: sees every permission; its messages are printed as "[console] ...". */
    public static class ConsoleSender implements ConsoleCommandSender
    {
        @Override
        public void sendMessage(String message)
        {
            Out.print(this, Out.plain(message));
        }

        @Override
        public String getName()
        {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name)
        {
            // Every name gives true, even one whose declared default is false; in Bukkit the
            // console is an op whose permissions follow their defaults, so it is denied such a
            // permission.
            return true;
        }

        @Override
        public boolean isOp()
        {
            return true;
        }
    }
}
