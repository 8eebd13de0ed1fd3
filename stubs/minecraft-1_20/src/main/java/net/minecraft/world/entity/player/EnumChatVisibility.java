// Stand-in for Minecraft 1.20.4 and 1.20.6's EnumChatVisibility (server internals): FULL a, SYSTEM b, HIDDEN c.
package net.minecraft.world.entity.player;

public enum EnumChatVisibility
{
    a, b, c
}
