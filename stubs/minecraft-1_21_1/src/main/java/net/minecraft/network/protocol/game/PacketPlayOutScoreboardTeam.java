// Stand-in for Minecraft 1.21.1's PacketPlayOutScoreboardTeam (ClientboundSetPlayerTeamPacket): adds, changes or removes a team.
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.scores.ScoreboardTeam;
import net.minecraft.world.scores.ScoreboardTeamBase;

/**
 * method: 0 add (with the players), 1 remove, 2 change.
 */
public record PacketPlayOutScoreboardTeam(String name, int method, ScoreboardTeamBase.EnumNameTagVisibility nameTagVisibility, List<String> players) implements Packet<PacketListenerPlayOut>
{
    /** Adds the team, or changes it when add is false. */
    public static PacketPlayOutScoreboardTeam a(ScoreboardTeam team, boolean add)
    {
        return new PacketPlayOutScoreboardTeam(team.getName(), add ? 0 : 2, team.getNameTagVisibility(), add ? List.copyOf(team.g()) : List.of());
    }

    /** Removes the team. */
    public static PacketPlayOutScoreboardTeam a(ScoreboardTeam team)
    {
        return new PacketPlayOutScoreboardTeam(team.getName(), 1, null, List.of());
    }
}
