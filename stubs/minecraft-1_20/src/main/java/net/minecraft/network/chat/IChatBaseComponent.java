// Stand-in for Minecraft 1.20.4 and 1.20.6's IChatBaseComponent (server internals): a chat text.
package net.minecraft.network.chat;

public interface IChatBaseComponent
{
    /** literal */
    static IChatMutableComponent b(String text)
    {
        return new IChatMutableComponent(text);
    }

    String getString();
}
