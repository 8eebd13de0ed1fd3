// Stand-in for Minecraft 1.21.1's EnumGamemode (GameType): a game mode.
package net.minecraft.world.level;

public enum EnumGamemode
{
    /** CREATIVE */
    b
}
