/*
 * Binds the cinematic command to its handler for the given plugin.
 */
package CinematicStudio.recording;

import org.bukkit.plugin.java.JavaPlugin;

public class CommandSetup {
    public static void register(JavaPlugin p) {
        new CinematicCommand(p, "cinematic");
    }
}
