// Stand-in for Minecraft 1.21.1's EnumChatVisibility (ChatVisiblity): which chat a client shows.
package net.minecraft.world.entity.player;

public enum EnumChatVisibility
{
    /** HIDDEN */
    c
}
