// Stand-in for Minecraft 1.21.1's IChatBaseComponent (Component): a chat text.
package net.minecraft.network.chat;

public record IChatBaseComponent(String text)
{
    /** A literal text. */
    public static IChatBaseComponent b(String text)
    {
        return new IChatBaseComponent(text);
    }
}
