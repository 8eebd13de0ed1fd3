// Stand-in for Minecraft 1.21.1's ScoreboardTeamBase (Team): a team's options.
package net.minecraft.world.scores;

public abstract class ScoreboardTeamBase
{
    /** When a team's name tags show. */
    public enum EnumNameTagVisibility
    {
        /** NEVER */
        b
    }
}
