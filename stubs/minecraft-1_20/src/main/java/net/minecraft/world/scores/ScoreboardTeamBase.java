// Stand-in for Minecraft 1.20.4 and 1.20.6's ScoreboardTeamBase (server internals): a team's settings.
package net.minecraft.world.scores;

public abstract class ScoreboardTeamBase
{
    /** Name tag visibility: ALWAYS a, NEVER b, HIDE_FOR_OTHER_TEAMS c, HIDE_FOR_OWN_TEAM d. */
    public enum EnumNameTagVisibility
    {
        a("always"), b("never"), c("hideForOtherTeams"), d("hideForOwnTeam");

        /** name */
        public final String e;

        EnumNameTagVisibility(String name)
        {
            this.e = name;
        }
    }
}
