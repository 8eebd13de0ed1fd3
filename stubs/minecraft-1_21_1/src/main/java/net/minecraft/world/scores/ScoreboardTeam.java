// Stand-in for Minecraft 1.21.1's ScoreboardTeam (PlayerTeam): a named team, its players and name tag visibility.
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;

public class ScoreboardTeam extends ScoreboardTeamBase
{
    private final String name;
    private final Collection<String> players = new LinkedHashSet<>();
    private EnumNameTagVisibility nameTagVisibility;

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

    public void a(EnumNameTagVisibility visibility)
    {
        nameTagVisibility = visibility;
    }

    /** The players' names (changes here change the team). */
    public Collection<String> g()
    {
        return players;
    }
}
