// Stand-in for CraftBukkit 1.20.4's CraftScoreboard: the shared stand-in scoreboard over its Scoreboard handle.
package org.bukkit.craftbukkit.v1_20_R3.scoreboard;

import net.minecraft.world.scores.Scoreboard;

import standin.server.StandInScoreboard;

public class CraftScoreboard extends StandInScoreboard
{
    private final Scoreboard handle = new Scoreboard();

    public Scoreboard getHandle()
    {
        return handle;
    }
}
