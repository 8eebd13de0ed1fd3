// Stand-in for Minecraft 1.20.4 and 1.20.6's Scoreboard (server internals): a scoreboard, the owner of teams.
package net.minecraft.world.scores;

public class Scoreboard
{
}
