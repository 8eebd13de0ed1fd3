// Stand-in for the Bukkit API's ScoreboardManager: the main scoreboard and new ones.
package org.bukkit.scoreboard;

public interface ScoreboardManager
{
    Scoreboard getNewScoreboard();
}
