// Stand-in for the Minecraft server's scoreboards (the main one and new ones); a version's CraftScoreboard adds its handle.
package standin.server;

import org.bukkit.scoreboard.Scoreboard;

public class StandInScoreboard implements Scoreboard
{
}
