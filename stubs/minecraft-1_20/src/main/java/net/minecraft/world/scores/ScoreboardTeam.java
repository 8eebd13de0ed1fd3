// Stand-in for Minecraft 1.20.4 and 1.20.6's ScoreboardTeam (server internals): a named team of player names.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * This stub ignores the scoreboard argument, while Minecraft's team keeps its scoreboard.
 */
public class ScoreboardTeam extends ScoreboardTeamBase
{
    private final String name;
    private final Set<String> players = new HashSet<>();
    private EnumNameTagVisibility nameTagVisibility = EnumNameTagVisibility.a;

    public ScoreboardTeam(Scoreboard scoreboard, String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public EnumNameTagVisibility getNameTagVisibility()
    {
        return nameTagVisibility;
    }

    /** setNameTagVisibility */
    public void a(EnumNameTagVisibility visibility)
    {
        this.nameTagVisibility = visibility;
    }

    /** getPlayers */
    public Collection<String> g()
    {
        return players;
    }
}
