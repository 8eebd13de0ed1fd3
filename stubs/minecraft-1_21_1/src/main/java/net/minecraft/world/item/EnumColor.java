// Stand-in for Minecraft 1.21.1's EnumColor (DyeColor): the sixteen dye colours, by id.
package net.minecraft.world.item;

public enum EnumColor
{
    a("white"), b("orange"), c("magenta"), d("light_blue"), e("yellow"), f("lime"), g("pink"), h("gray"),
    i("light_gray"), j("cyan"), k("purple"), l("blue"), m("brown"), n("green"), o("red"), p("black");

    private final String name;

    EnumColor(String name)
    {
        this.name = name;
    }

    /** The colour with this id (0 white to 15 black). */
    public static EnumColor a(int id)
    {
        return values()[id];
    }

    @Override
    public String toString()
    {
        return name;
    }
}
