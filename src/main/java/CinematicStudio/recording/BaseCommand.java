/*
 * Serves as a base for plugin commands. The constructor binds the instance as both the executor
 * and the tab completer of a named command, and onCommand passes each call to handlePlayer or
 * handleConsole depending on the sender type. Helpers parse coordinates, match arguments, and
 * build suggestion lists from given strings, online player names, or permission-filtered entries
 * for use in subclasses' tab completion.
 */
package CinematicStudio.recording;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BaseCommand
    implements CommandExecutor, TabCompleter
{
    protected static final List<String> emptySuggestions = List.of();

    protected BaseCommand(JavaPlugin plugin, String commandName)
    {
        // The command must be declared for the plugin; otherwise getCommand returns null and this
        // line throws.
        plugin.getCommand(commandName).setExecutor(this);
        plugin.getCommand(commandName).setTabCompleter(this);
    }

    protected abstract void handlePlayer(Player p, Command command, String label, String[] args);

    protected abstract void handleConsole(ConsoleCommandSender console, Command command, String label, String[] args);

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args)
    {
        // A sender that is neither a player nor the console, such as a command block, matches
        // neither branch and is ignored.
        if (commandSender instanceof Player)
        {
            handlePlayer((Player) commandSender, command, label, args);
        }
        else if (commandSender instanceof ConsoleCommandSender)
        {
            handleConsole((ConsoleCommandSender) commandSender, command, label, args);
        }

        // Always returning true keeps Bukkit from printing the command's usage message.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender commandSender, Command command, String s, String[] strings)
    {
        // Unless a subclass overrides this, every completion gets the shared, immutable empty
        // list.
        return emptySuggestions;
    }

    protected static boolean argEquals(String[] args, int idx, String value)
    {
        // An index past the end gives false instead of throwing; the comparison is case-sensitive.
        if (idx < args.length)
        {
            return args[idx].equals(value);
        }

        return false;
    }

    // Reads x y z and optionally yaw pitch starting at offset
    public static Location parseLocation(World world, String[] args, int offset)
    {
        // Fewer than three values from offset onward gives null; for example, offset 1 needs at
        // least 4 args.
        if(args.length < offset + 3){
            return null;
        }
        Location out = new Location(world, 0, 0, 0);
        if(GeneralUtils.isNumber(args[offset])){
            out.setX(Double.parseDouble(args[offset]));
        }else{
            return null;
        }
        if(GeneralUtils.isNumber(args[offset + 1])){
            out.setY(Double.parseDouble(args[offset + 1]));
        }else{
            return null;
        }
        if(GeneralUtils.isNumber(args[offset + 2])){
            out.setZ(Double.parseDouble(args[offset + 2]));
        }else{
            return null;
        }
        // Yaw and pitch are read only when exactly two extra values follow; a single extra value
        // is ignored and both stay 0. For example, offset 1 with args tp 10 64 -5 90 0 gives x 10,
        // y 64, z -5, yaw 90, pitch 0.
        if(args.length == offset + 5){
            if(GeneralUtils.isNumber(args[offset + 3])){
                out.setYaw(Float.parseFloat(args[offset + 3]));
            }else{
                return null;
            }
            if(GeneralUtils.isNumber(args[offset + 4])){
                out.setPitch(Float.parseFloat(args[offset + 4]));
            }else{
                return null;
            }
        }
        return out;
    }

    protected static List<String> filterByLastArg(String[] args, List<String> base)
    {
        // args must not be empty. Matching finds the substring anywhere rather than only as a
        // prefix, and an empty last argument keeps every entry.
        String lastArg = args[args.length - 1];
        List<String> filter = new ArrayList<>();
        for(String arg: base){
            if(arg.contains(lastArg)){
                filter.add(arg);
            }
        }
        return filter;
    }

    List<String> onlinePlayerNames(String match)
    {
        List<String> result = new ArrayList<>();
        for (Player player: Bukkit.getOnlinePlayers())
        {
            // A null or empty match keeps every online player.
            if (match != null && !match.isEmpty() && !player.getName().contains(match))
            {
                continue;
            }
            result.add(player.getName());
        }
        return result;
    }

    List<String> permittedPlayerNames(String match, String permission)
    {
        List<String> result = new ArrayList<>();
        for (Player player: Bukkit.getOnlinePlayers())
        {
            if (match != null && !match.isEmpty() && !player.getName().contains(match))
            {
                continue;
            }
            if (!player.hasPermission(permission))
            {
                continue;
            }
            result.add(player.getName());
        }
        return result;
    }

    protected  static List<String> filterByPermission(CommandSender sender, String[] args, List<String> base){
        // filterByLastArg returns a new mutable list, so removeIf leaves base untouched.
        List<String> list = filterByLastArg(args, base);
        // Each suggestion is kept only if the sender has zenvora.command.<suggestion>.
        list.removeIf(command -> !sender.hasPermission("zenvora.command." + command));
        return list;
    }
}
