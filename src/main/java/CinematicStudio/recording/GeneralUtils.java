/*
 * Static helpers used around recording: loading a JSON resource, finding nearby players, giving
 * items, converting hex colors, working with enums by reflection, estimating text width, replacing
 * placeholders in text, converting between Location and Vector3d, and showing dust particles to a
 * single player. Only one piece of shared state exists: a Gson instance and one random skull UUID,
 * created when the class loads.
 */
package CinematicStudio.recording;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import de.erethon.headlib.HeadLib;

import dev.lone.CinematicStudio.Main;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Pattern;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;

public class GeneralUtils
{
    /**
     * Optional minus sign, digits, and an optional fraction with at least one digit. "-3.5"
     * matches; "3.", ".5" and "+3" do not.
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("-?\\d+(\\.\\d+)?");
    @NotNull
    public static Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    /**
     * One random UUID per server run, shared by every head createPlayerHead makes.
     */
    static UUID skullUuid = UUID.randomUUID();


    @Deprecated
    public static ItemStack createPlayerHead(String value)
    {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        return HeadLib.setSkullOwner(head, skullUuid, value);
    }

    public static boolean isNumber(String str)
    {
        // Null counts as not a number rather than throwing.
        if (str == null)
            return false;
        return NUMBER_PATTERN.matcher(str).matches();
    }

    @Nullable
    public static JsonObject loadJsonResource(@NotNull String resourcePath)
    {
        InputStream inputStream = Main.getInstance().getResource(resourcePath);
        // A resource that is not in the plugin jar gives null. Read or parse failures are wrapped
        // in a RuntimeException instead.
        if (inputStream == null)
        {
            return null;
        }
        try (InputStreamReader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8))
        {
            char[] arr = new char[4096];
            StringBuilder buf = new StringBuilder();
            int numChars;
            // Reads in 4096-character chunks until read returns -1 at the end of the stream.
            while ((numChars = reader.read(arr)) > 0)
                buf.append(arr, 0, numChars);
            String json = buf.toString();

            return gson.fromJson(json, JsonObject.class);
        }
        catch (Throwable t)
        {
            throw new RuntimeException(t);
        }
    }

    @NotNull
    public static List<Player> getNearbyPlayers(@NotNull Location loc, int radius)
    {
        List<Player> players = new ArrayList<>();
        for (Player p : loc.getWorld().getPlayers())
        {
            // The distance check includes the boundary, so a player exactly radius blocks away is
            // kept.
            if (p.getWorld() == loc.getWorld() && p.getLocation().distance(loc) <= radius)
            {
                players.add(p);
            }
        }
        return players;
    }


    /// Give items. Returns true if all of them fit in the inventory
    public static boolean giveAll(Player p, ItemStack... items)
    {
        // addItem returns the items that did not fit. Items that fit are added even when this
        // returns false.
        return p.getInventory().addItem(items).isEmpty();
    }

    /// Convert a hexadecimal string to a java.awt.Color.
    /// For example: #1A2F44
    @Nullable
    private static java.awt.Color parseHexColor(@NotNull String hexColor)
    {
        try
        {
            // Reads characters 1–2, 3–4 and 5–6 as red, green and blue, so the first character is
            // skipped whatever it is. Anything shorter or non-hex prints a stack trace and gives
            // null.
            return new java.awt.Color(
                    Integer.valueOf(hexColor.substring(1, 3), 16),
                    Integer.valueOf(hexColor.substring(3, 5), 16),
                    Integer.valueOf(hexColor.substring(5, 7), 16)
            );
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            return null;
        }
    }

    /// Convert a hexadecimal color `value` to a integer RGB value.
    /// Color must be without alpha, example: 1A1A1A or #1A1A1A.
    /// Can fail if the hex has abnormal dots.
    @Nullable
    public static Integer hexToRgb(@NotNull String value)
    {
        if (value == null)
        {
            return null;
        }
        // Example: "123456.0" loses ".0" and becomes "123456". Any remaining dots are then
        // removed.
        if (value.endsWith(".0"))
        {
            value = value.replace(".0", "");
        }
        value = value.replace(".", "");

        // Pads on the right before the '#' is added. "FF" becomes "FF00000", then "#FF00000",
        // which parses as pure red. "1A2F44" becomes "#1A2F440", and the extra 0 is past the
        // characters that are read.
        while (value.length() < 7)
        {
            value += "0";
        }

        if (!value.startsWith("#"))
        {
            value = "#" + value;
        }
        java.awt.Color color = parseHexColor(value);
        if (color == null)
        {
            return null;
        }
        // java.awt.Color getRGB includes full alpha in the top byte. "#1A2F44" gives 0xFF1A2F44,
        // which is a negative int.
        return color.getRGB();
    }

    @NotNull
    public static String intToHex(int rgb)
    {
        // This Color constructor ignores the top byte, so any alpha in rgb is dropped.
        java.awt.Color color = new java.awt.Color(rgb);
        return rgbToHex(color.getRed(), color.getGreen(), color.getBlue());
    }

    @NotNull
    public static String colorToHex(org.bukkit.Color color, boolean includeHash)
    {
        java.awt.Color c = new java.awt.Color(color.asRGB());
        return rgbToHex(c.getRed(), c.getGreen(), c.getBlue(), includeHash);
    }

    /// Ex: #ffffff
    @NotNull
    public static String rgbToHex(int r, int g, int b)
    {
        return rgbToHex(r, g, b, true);
    }

    @NotNull
    public static String rgbToHex(int r, int g, int b, boolean prependHash)
    {
        if (prependHash)
        {
            // Lowercase and padded to two digits: 255, 0, 16 gives "#ff0010". A value above 255
            // prints more than two digits.
            return String.format("#%02x%02x%02x", r, g, b);
        }
        else
        {
            return String.format("%02x%02x%02x", r, g, b);
        }
    }

    public static org.bukkit.Color toBukkitColor(int rgb)
    {
        java.awt.Color color = new java.awt.Color(rgb);
        return org.bukkit.Color.fromRGB(color.getRed(), color.getGreen(), color.getBlue());
    }


    public static Float randomBetween(double start, double end)
    {
        // Math.random is in [0, 1), so the result runs from start up to, but not including, end,
        // before rounding to float.
        return (float) (start + (end - start) * Math.random());
    }

    public static <T> List<T> arrayToList(@NotNull T[] a)
    {
        // Copied into a new ArrayList, so the list can grow and does not write through to the
        // array.
        return new ArrayList<>(Arrays.asList(a));
    }

    public static List<String> enumNames(@NotNull Enum<?>[] enums)
    {
        List<String> list = new ArrayList<>();
        for (Enum<?> e : enums)
        {
            // Uses toString, which an enum may override. joinEnumNames uses name() instead.
            list.add(e.toString());
        }
        return list;
    }

    public static <T extends Enum<T>> String joinEnumNames(@NotNull Class<Enum<?>> enumClass, @NotNull String sep)
    {
        StringBuilder sb = new StringBuilder();
        // Joins the constant names with sep and no trailing separator. Two constants A and B with
        // ", " give "A, B".
        Enum<?>[] elements = enumClass.getEnumConstants();
        for (int i = 0; i < elements.length; i++)
        {
            sb.append(elements[i].name());
            if (i < elements.length - 1)
            {
                sb.append(sep);
            }
        }
        return sb.toString();
    }

    public static String simpleName(@NotNull Class<?> clazz)
    {
        // Cuts at the last dot of the binary name. java.util.Map$Entry gives "Map$Entry"; a class
        // with no package keeps its full name.
        String name = clazz.getName();
        int lastDot = name.lastIndexOf('.');
        if (lastDot != -1 && lastDot < name.length() - 1)
        {
            return name.substring(lastDot + 1);
        }
        return name;     // Default to full name
    }

    @Contract(value = "null, _ -> null")
    @Nullable
    public static <T> T[] listToArray(@Nullable List<T> list, @NotNull Class<T> clazz)
    {
        if (list == null)
        {
            return null;
        }
        // The array is sized to the list, so toArray fills it in place instead of allocating a new
        // one.
        T[] array = (T[]) Array.newInstance(clazz, list.size());
        list.toArray(array);
        return array;
    }

    @NotNull
    public static List<String> prependColor(List<String> lines, ChatColor color)
    {
        // Changes the given list in place and returns the same list, so the list must support
        // replaceAll.
        lines.replaceAll(string -> color + string);
        return lines;
    }

    /**
     * Copies position and rotation only; the destination keeps its own world.
     */
    public static void copyFrom(@NotNull Location destination, @NotNull Location location)
    {
        destination.setX(location.getX());
        destination.setY(location.getY());
        destination.setZ(location.getZ());
        destination.setYaw(location.getYaw());
        destination.setPitch(location.getPitch());
    }

    public static void spawnDust(@NotNull Player p, @NotNull Location loc, @NotNull org.bukkit.Color color, float particleSize, boolean offset)
    {
        if (offset)
        {
            // The 1.8 upward shift is applied to a clone, so the caller's Location is not changed.
            loc = loc.clone().add(0, 1.8, 0);
        }
        World world = loc.getWorld();
        assert world != null;
        int particleCount = 4;
        // Sent only to player p. Four particles with zero spread all appear at the same point.
        p.spawnParticle(Particle.REDSTONE,
                loc,
                particleCount,
                0, 0, 0,     // Offsets (0 keeps the particles in place)
                0,           // Extra (not used for dust)
                new Particle.DustOptions(color, particleSize)
        );
    }

    public static void spawnDustLine(@NotNull Player p, @NotNull Location loc1, @NotNull Location loc2, @NotNull org.bukkit.Color color, float particleSize, boolean offset)
    {
        if (offset)
        {
            loc1 = loc1.clone().add(0, 1.8, 0);
            loc2 = loc2.clone().add(0, 1.8, 0);
        }

        World world = loc1.getWorld();
        assert world != null;

        // Points equal the distance divided by 0.3, rounded up. For a distance of 1.0 that gives 4
        // points, spaced 0.25 apart at 0, 0.25, 0.5 and 0.75, so loc2 itself gets no particle.
        // When the two points coincide, points is 0 and nothing is drawn.
        double distance = loc1.distance(loc2); // Calculate the distance between the two points
        int points = (int) Math.ceil(distance / 0.3); // One particle every 0.3 blocks

        // Calculate the direction vector from loc1 to loc2
        double dx = (loc2.getX() - loc1.getX()) / distance;
        double dy = (loc2.getY() - loc1.getY()) / distance;
        double dz = (loc2.getZ() - loc1.getZ()) / distance;

        // Spawn particles along the line between loc1 and loc2
        for (int i = 0; i < points; i++)
        {
            double x = loc1.getX() + dx * i * (distance / points);
            double y = loc1.getY() + dy * i * (distance / points);
            double z = loc1.getZ() + dz * i * (distance / points);

            Location particleLoc = new Location(world, x, y, z);
            // The height offset was already applied to both ends above, so false stops it from
            // being added twice.
            spawnDust(p, particleLoc, color, particleSize, false);
        }
    }

    public static void clearInventory(Player p)
    {
        p.getInventory().setContents(new ItemStack[0]);
    }

    @Nullable
    public static Enum<?> enumValueOf(Class<Enum<?>> enumClass, String name)
    {
        try
        {
            // Use the valueOf method with reflection
            return (Enum<?>) enumClass.getMethod("valueOf", String.class).invoke(null, name);
        }
        catch(IllegalArgumentException e)
        {
            // An IllegalArgumentException thrown by invoke itself is passed on unchanged.
            throw e;
        }
        catch (InvocationTargetException e)
        {
            // valueOf's own IllegalArgumentException, for a name that is no constant, reaches
            // the caller unwrapped.
            if (e.getCause() instanceof IllegalArgumentException cause)
                throw cause;
            // Any other wrapped failure is printed and null is returned.
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public static int charWidth(char chr)
    {
        // Returns a fixed width for each character group. Example: "Hi!" gives 5 + 1 + 1 = 7.
        // isUpperCase and isLowerCase also match non-ASCII letters.
        if (Character.isUpperCase(chr))
        {
            if (chr == 'I')
            {
                return 3;
            }
            else
            {
                return 5;
            }
        }
        else if (Character.isDigit(chr))
        {
            return 5;
        }
        else if (Character.isLowerCase(chr))
        {
            return switch (chr)
            {
                case 'f', 'k' -> 4;
                case 't' -> 3;
                case 'i' -> 1;
                case 'l' -> 2;
                default -> 5;
            };
        }
        else
        {
            // Any character not matched by a case here, including other symbols, counts as 5.
            return switch (chr)
            {
                case ' ', '[', ']' -> 3;
                case '!', ',', '.', ':', ';', '|' -> 1;
                case '\'' -> 2;
                case '(', ')', '*', '<', '>', '{', '}' -> 4;
                case '@' -> 6;
                default -> 5;
            };
        }
    }


    @NotNull
    public static <T> Object toTreeMap(Int2ObjectMap<T> m)
    {
        // Copies into a TreeMap so the entries are ordered by int key. The result is typed as
        // Object.
        return new TreeMap<>(m);
    }

    @NotNull
    public static String replacePlaceholders(@NotNull String text, @NotNull Player player)
    {
        // Each placeholder is replaced in both %name% and {name} form. Example: "Hi %player% in
        // {world}" becomes "Hi Steve in world". Replacements run in this order, so a value
        // inserted earlier is scanned by the later ones.
        text = replacePlaceholder(text, "player", player.getName());
        Location loc = player.getLocation();
        text = replacePlaceholder(text, "x", String.valueOf(loc.getX()));
        text = replacePlaceholder(text, "y", String.valueOf(loc.getY()));
        text = replacePlaceholder(text, "z", String.valueOf(loc.getZ()));
        text = replacePlaceholder(text, "yaw", String.valueOf(loc.getYaw()));
        text = replacePlaceholder(text, "pitch", String.valueOf(loc.getPitch()));
        text = replacePlaceholder(text, "world", loc.getWorld().getName());
        return text;
    }

    @NotNull
    private static String replacePlaceholder(@NotNull String text, @NotNull String placeholder, @NotNull String value)
    {
        return text.replace("%" + placeholder + "%", value)
               .replace("{" + placeholder + "}", value);
    }

    public static Vector3d toVector3d(Location loc)
    {
        // Keeps only the coordinates; world, yaw and pitch are dropped.
        return new Vector3d(loc.getX(), loc.getY(), loc.getZ());
    }

    @NotNull
    public static Location toLocation(World w, @NotNull Vector3d v)
    {
        return new Location(w, v.x, v.y, v.z);
    }
}
