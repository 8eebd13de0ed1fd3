/*
 * Plugin entry point: onEnable stores the instance, loads settings and language texts, creates the
 * Adventure audiences, and registers the FastInv library, the command and this quit listener.
 * onDisable stops the cinematic and timeline managers and then closes the audiences. The static
 * logger and messenger both route through the stored instance.
 */
package dev.lone.CinematicStudio;

import CinematicStudio.recording.CinematicManager;
import CinematicStudio.recording.CinematicModeManager;
import CinematicStudio.recording.CommandSetup;
import CinematicStudio.recording.CosmeticsSuppressor;
import CinematicStudio.recording.PacketSenderService;
import CinematicStudio.recording.TimelineEditor;

import dev.lone.LoneLibs.Events;

import fr.mrmicky.fastinv.FastInvManager;

import java.util.logging.Level;

import lonelibs.net.kyori.adventure.platform.bukkit.BukkitAudiences;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's start: loads settings and messages and registers /cinematic.
 */
public class Main extends JavaPlugin implements Listener
{
    private static Main instance;
    public static final Log logger = new Log();
    public static final Messenger messenger = new Messenger();
    private BukkitAudiences audiences;

    public static Main getInstance()
    {
        return instance;
    }

    public BukkitAudiences getAudiences()
    {
        return audiences;
    }

    @Override
    public void onEnable()
    {
        // Must come first: Settings.load reads the config through getInstance, and every Log
        // method uses instance.
        instance = this;
        // Copies the bundled config.yml only when no file exists yet, so the user's edits are
        // kept.
        saveDefaultConfig();
        Settings.load();
        Messages.load();
        // Messages.send reaches players through getAudiences, which returns null until this line
        // has run.
        audiences = BukkitAudiences.create(this);
        FastInvManager.register(this);
        CommandSetup.register(this);
        Events.register(this, this);
        // The API check runs only when CosmeticsCore is installed, because && stops at the first
        // false operand.
        if (Bukkit.getPluginManager().getPlugin("CosmeticsCore") != null && CosmeticsSuppressor.hasStaticCosmeticsApi())
            new CosmeticsSuppressor();
    }

    @Override
    public void onDisable()
    {
        CinematicManager.onDisable();
        TimelineEditor.onDisable();
        audiences.close();
    }

    @EventHandler
    private void onQuit(PlayerQuitEvent e)
    {
        // Clears per-player state kept by the packet sender and by cinematic mode, so it doesn't
        // outlive the player.
        PacketSenderService.removePlayer(e.getPlayer());
        CinematicModeManager.clearSavedScoreboard(e.getPlayer());
    }

    public static class Log
    {
        public void error(String message)
        {
            instance.getLogger().severe(message);
        }

        public void error(String message, Throwable t)
        {
            instance.getLogger().log(Level.SEVERE, message, t);
        }

        public void warn(String message)
        {
            instance.getLogger().warning(message);
        }
    }

    public static class Messenger
    {
        public void send(CommandSender sender, String message)
        {
            sender.sendMessage(message);
        }

        /**
         * A console sender gets the text once; any other sender gets it, and the console gets a
         * copy.
         */
        public void messageConsoleAndSender(CommandSender sender, String message)
        {
            sender.sendMessage(message);
            if (!(sender instanceof ConsoleCommandSender))
                Bukkit.getConsoleSender().sendMessage(message);
        }
    }
}
