/*
 * Base for menus, holding the player a menu is shown to.
 */
package CinematicStudio.recording;

import org.bukkit.entity.Player;

public abstract class PlayerMenu {
    public final Player player;

    public PlayerMenu(Player p) {
        this.player = p;
    }
}
