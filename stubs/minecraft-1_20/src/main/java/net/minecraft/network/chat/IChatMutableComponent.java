// Stand-in for Minecraft 1.20.4 and 1.20.6's IChatMutableComponent (server internals): a literal chat text.
package net.minecraft.network.chat;

public class IChatMutableComponent implements IChatBaseComponent
{
    private final String text;

    IChatMutableComponent(String text)
    {
        this.text = text;
    }

    @Override
    public String getString()
    {
        return text;
    }

    @Override
    public String toString()
    {
        return text;
    }
}
