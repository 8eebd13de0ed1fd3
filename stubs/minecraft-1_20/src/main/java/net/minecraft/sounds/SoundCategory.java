// Stand-in for Minecraft 1.20.4 and 1.20.6's SoundCategory (server internals): the sound sources and their names.
package net.minecraft.sounds;

public enum SoundCategory
{
    a("master"), b("music"), c("record"), d("weather"), e("block"), f("hostile"), g("neutral"), h("player"), i("ambient"), j("voice");

    private final String name;

    SoundCategory(String name)
    {
        this.name = name;
    }

    /** getName */
    public String a()
    {
        return name;
    }
}
