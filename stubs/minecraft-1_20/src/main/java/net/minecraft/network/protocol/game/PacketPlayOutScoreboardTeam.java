// Stand-in for Minecraft 1.20.4 and 1.20.6's PacketPlayOutScoreboardTeam (server internals): adds, changes or removes a team (method 0, 2, 1).
package net.minecraft.network.protocol.game;

import java.util.Collection;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.scores.ScoreboardTeam;

public record PacketPlayOutScoreboardTeam(String name, int method, String nameTagVisibility, Collection<String> players) implements Packet<PacketListenerPlayOut>
{
    /** createAddOrModifyPacket */
    public static PacketPlayOutScoreboardTeam a(ScoreboardTeam team, boolean add)
    {
        // Of the team's settings only name tag visibility is kept, unlike the game's packet.
        return new PacketPlayOutScoreboardTeam(team.getName(), add ? 0 : 2, team.getNameTagVisibility().e, List.copyOf(team.g()));
    }

    /** createRemovePacket */
    public static PacketPlayOutScoreboardTeam a(ScoreboardTeam team)
    {
        return new PacketPlayOutScoreboardTeam(team.getName(), 1, null, List.of());
    }
}
