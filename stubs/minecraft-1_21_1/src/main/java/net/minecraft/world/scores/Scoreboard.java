// Stand-in for Minecraft 1.21.1's Scoreboard: the board a team is made on.
package net.minecraft.world.scores;

public class Scoreboard
{
}
