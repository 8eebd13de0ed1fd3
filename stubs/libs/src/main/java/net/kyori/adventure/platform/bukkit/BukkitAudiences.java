// Stand-in for adventure-platform-bukkit's BukkitAudiences: adventure audiences over Bukkit players, which get
// the plain text of messages (with their click action, if any) and titles through the Bukkit API.
package net.kyori.adventure.platform.bukkit;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.kyori.adventure.title.Title;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

import java.time.Duration;

public final class BukkitAudiences
{
    private boolean closed;

    private BukkitAudiences()
    {
    }

    public static BukkitAudiences create(Plugin plugin)
    {
        // The plugin argument is ignored here.
        return new BukkitAudiences();
    }

    public Audience player(Player player)
    {
        if (closed)
            throw new IllegalStateException("Tried to access a closed audience provider");
        return new Audience()
        {
            @Override
            public void sendMessage(Component message)
            {
                ClickEvent click = message.clickEvent();
                // Players get plain text with any click written out as text, where the library
                // sends the formatted, clickable component.
                player.sendMessage(plain(message) + (click == null ? "" : " (click: " + click.action() + " " + click.value() + ")"));
            }

            @Override
            public void showTitle(Title title)
            {
                Title.Times times = title.times();
                player.sendTitle(plain(title.title()), plain(title.subtitle()),
                        times == null ? 10 : ticks(times.fadeIn()), times == null ? 70 : ticks(times.stay()), times == null ? 20 : ticks(times.fadeOut()));
            }
        };
    }

    public void close()
    {
        closed = true;
    }

    private static String plain(Component component)
    {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    private static int ticks(Duration duration)
    {
        return (int) (duration.toMillis() / 50);
    }
}
