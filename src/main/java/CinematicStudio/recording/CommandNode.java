/*
 * Timeline node that runs a stored command for a player, either as the console or as that player.
 */
package CinematicStudio.recording;

import com.google.gson.annotations.Expose;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class CommandNode extends AbstractNode {
    @Expose
    public final String command;
    @Expose
    public final boolean console;

    public CommandNode(int index, String command, boolean console) {
        super(index, NodeType.COMMAND);
        this.command = command;
        this.console = console;
    }

    @Override
    public void execute(Player p) {
        // Placeholders are filled in for the player now, before the dispatch is handed to
        // Tasks.runSync.
        final String cmd = GeneralUtils.replacePlaceholders(this.command, p);
        Tasks.runSync(() -> {
            if (this.console)
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd);
            else
                Bukkit.dispatchCommand(p, cmd);
        });
    }
}
