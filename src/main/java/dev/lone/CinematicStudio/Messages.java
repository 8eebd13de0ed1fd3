/*
 * Loads the English language JSON and turns its keys into plain text components, line lists,
 * player messages and named items. load must run first, since every method reads the static texts.
 */
package dev.lone.CinematicStudio;

import CinematicStudio.recording.GeneralUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import fr.mrmicky.fastinv.ItemBuilder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import lonelibs.net.kyori.adventure.text.Component;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * The plug-in's texts, read from the language resource.
 */
public class Messages
{
    private static JsonObject texts;

    public static void load()
    {
        texts = GeneralUtils.loadJsonResource("lang/en.json");
    }

    private static String text(String key)
    {
        // Each key must exist: a missing one makes get return null, and this line then throws
        // NullPointerException.
        return texts.get(key).getAsString();
    }

    public static Component get(String key)
    {
        return Component.text(text(key));
    }

    /**
     * The text with its {command} placeholder replaced by the command.
     */
    public static Component getWithCommand(String key, String command)
    {
        return Component.text(text(key).replace("{command}", command));
    }

    /**
     * A new, changeable list of the key's lines.
     */
    public static List<String> getList(String key)
    {
        List<String> list = new ArrayList<>();
        for (JsonElement line : texts.getAsJsonArray(key))
            list.add(line.getAsString());
        return list;
    }

    public static void send(Player player, String key)
    {
        send(player, get(key));
    }

    public static void send(Player player, Component component)
    {
        Main.getInstance().getAudiences().player(player).sendMessage(component);
    }

    /**
     * Sends the text with its {0}, {1}... placeholders filled by java.text.MessageFormat.
     */
    public static void sendFormatted(Player player, String key, String... args)
    {
        // With "{0} has {1} frames" and the arguments intro and 40, the result is "intro has 40
        // frames". A lone single quote is MessageFormat's escape character, so apostrophes must be
        // written as '' in the language file.
        send(player, Component.text(MessageFormat.format(text(key), (Object[]) args)));
    }

    public static ItemStack applyNameAndLore(ItemStack item, String nameKey, List<String> lore)
    {
        return new ItemBuilder(item).name(text(nameKey)).lore(lore).build();
    }
}
