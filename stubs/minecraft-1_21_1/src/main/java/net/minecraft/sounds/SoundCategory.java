// Stand-in for Minecraft 1.21.1's SoundCategory (SoundSource): the sound channels.
package net.minecraft.sounds;

public enum SoundCategory
{
    a("master"), b("music"), c("record"), d("weather"), e("block"), f("hostile"), g("neutral"), h("player"), i("ambient"), j("voice");

    private final String name;

    SoundCategory(String name)
    {
        this.name = name;
    }

    /** The channel's name, e.g. "master". */
    public String a()
    {
        return name;
    }
}
