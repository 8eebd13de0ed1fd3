// Stand-in for Minecraft 1.20.4 and 1.20.6's EnumGamemode (server internals): SURVIVAL a, CREATIVE b, ADVENTURE c, SPECTATOR d.
package net.minecraft.world.level;

public enum EnumGamemode
{
    a, b, c, d
}
