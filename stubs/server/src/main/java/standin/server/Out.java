// Stand-in for the Minecraft server's console output: the one sink that prints what happens to players, and keeps the lines for tests.
package standin.server;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class Out
{
    private static final List<String> lines = new ArrayList<>();

    private Out()
    {
    }

    /** Prints one line (thread-safe). */
    public static void print(String line)
    {
        synchronized (lines)
        {
            lines.add(line);
            System.out.println(line);
        }
    }

    /** Prints "[name] text" for a player or entity, "[console] text" for the console. */
    public static void print(CommandSender who, String text)
    {
        print("[" + (who instanceof ConsoleCommandSender ? "console" : who.getName()) + "] " + text);
    }

    /** The text without its § colour and format codes. */
    public static String plain(String text)
    {
        return text == null ? "" : text.replaceAll("\u00A7.", "");
    }

    /** "x y z yaw pitch", two decimals each. */
    public static String position(Location l)
    {
        return String.format(Locale.ROOT, "%.2f %.2f %.2f %.1f %.1f", l.getX(), l.getY(), l.getZ(), l.getYaw(), l.getPitch());
    }

    /** How many lines were printed so far. */
    public static int count()
    {
        synchronized (lines)
        {
            return lines.size();
        }
    }

    /** The lines printed since the given count. */
    public static List<String> since(int count)
    {
        synchronized (lines)
        {
            return new ArrayList<>(lines.subList(count, lines.size()));
        }
    }
}
