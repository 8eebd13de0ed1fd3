// Stand-in for Minecraft 1.21.1's RelativeMovement: which teleport coordinates are relative (the plug-in sets none).
package net.minecraft.world.entity;

public enum RelativeMovement
{
}
