// Stand-in for Minecraft 1.20.4's EnumProtocolDirection (server internals): SERVERBOUND a, CLIENTBOUND b.
package net.minecraft.network.protocol;

public enum EnumProtocolDirection
{
    a, b
}
