/*
 * Switches a player into and out of a viewing mode. Entry saves the current scoreboard under the
 * player's UUID and shows an empty one. For non-spectators it also turns on flight and sends a
 * spectator game-mode value through the PlayerBridge. Exit restores the saved scoreboard and sends
 * the value for the player's actual server-side mode. That mode is never changed here, which is
 * what lets exit find it again. enterCinematicMode must run before exitCinematicMode for there to
 * be anything to restore.
 */
package CinematicStudio.recording;

import dev.lone.CinematicStudio.Main;

import java.util.UUID;
import java.util.WeakHashMap;

import lonelibs.net.kyori.adventure.key.Key;
import lonelibs.net.kyori.adventure.text.Component;
import lonelibs.net.kyori.adventure.title.Title;
import lonelibs.net.kyori.adventure.util.Ticks;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.Scoreboard;

public class CinematicModeManager
{
    /**
     * Resolved once, when the singleton is built on the first getInstance call, so every static
     * method shares this one bridge.
     */
    private final PlayerBridge bridge = ServiceLocator.resolve(PlayerBridge.class);
    private static CinematicModeManager instance;

    CinematicModeManager()
    {
    }

    /**
     * Created lazily on first use; later calls return the same object.
     */
    public static CinematicModeManager getInstance()
    {
        if (instance == null)
        {
            instance = new CinematicModeManager();
        }
        return instance;
    }

    public static PlayerBridge getBridge()
    {
        return getInstance().bridge;
    }

    /**
     * Written by enterCinematicMode, read but not removed by exitCinematicMode, and removed only
     * by clearSavedScoreboard. As a WeakHashMap, an entry can be dropped once its UUID key object
     * has no other strong reference; exit then finds null and keeps the current scoreboard.
     */
    static WeakHashMap<UUID, Scoreboard> savedScoreboards = new WeakHashMap<>();

    public static void clearSavedScoreboard(Player player)
    {
        savedScoreboards.remove(player.getUniqueId());
    }

    public static void enterCinematicMode(Player player)
    {
        // Saved before being replaced, otherwise the original board would be lost.
        savedScoreboards.put(player.getUniqueId(), player.getScoreboard());
        player.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard()); // Clear scoreboard

        // Spectators keep the empty scoreboard but get no flight or game-mode change.
        if (player.getGameMode() == GameMode.SPECTATOR)
        {
            return;
        }

        player.setAllowFlight(true);
        player.setFlying(true);
        // 3 equals gameModeId(SPECTATOR). Only the packet carries it, so player.getGameMode()
        // still reports the real mode, which exit relies on.
        float spectatorMode = 3;
        getInstance().bridge.sendGameMode(player, spectatorMode);
    }

    public static void exitCinematicMode(Player player)
    {
        // The entry stays in the map after restoring, so a second exit restores the same board
        // again.
        Scoreboard old = savedScoreboards.get(player.getUniqueId());
        if (old != null) // Restore previous scoreboard
        {
            player.setScoreboard(old);
        }

        if (player.getGameMode() == GameMode.SPECTATOR)
        {
            return;
        }

        // Sends the real mode's value to undo the 3 sent on entry, e.g. SURVIVAL gives 0.0F.
        player.setAllowFlight(false);
        player.setFlying(false);
        getInstance().bridge.sendGameMode(player, gameModeId(player.getGameMode()));
    }

    /**
     * Produces the float sent by sendGameMode; each of the four constants has its own value, e.g.
     * CREATIVE gives 1F.
     */
    public static float gameModeId(GameMode gamemode)
    {
        return switch (gamemode)
        {
            case SURVIVAL -> 0.0F;
            case CREATIVE -> 1F;
            case ADVENTURE -> 2F;
            case SPECTATOR -> 3F;
        };
    }

    /**
     * Both components are built once and reused for every title shown.
     */
    private static final Component glyphComponent = Component.text("A").font(Key.key("z_zenvora:various")).asComponent();
    private static final Component blankComponent = Component.text(" ");

    public static void showFadeTitle(Player player, int fadeIn, int stay, int fadeOut)
    {
        // Times are in ticks, at 50 ms each: fadeIn 10 gives 500 ms. The title is one glyph from
        // the z_zenvora:various font, which the resource pack must provide.
        Main.getInstance().getAudiences().player(player)
                .showTitle(Title.title(glyphComponent, blankComponent, Title.Times.times(Ticks.duration(fadeIn), Ticks.duration(stay), Ticks.duration(fadeOut))));
    }
}
