// Stand-in for Minecraft 1.20.4's EnumItemSlot (server internals): the equipment slots by name.
package net.minecraft.world.entity;

public enum EnumItemSlot
{
    a("mainhand"), b("offhand"), c("feet"), d("legs"), e("chest"), f("head");

    private final String name;

    EnumItemSlot(String name)
    {
        this.name = name;
    }

    /** byName; null for a name no slot has (as for BODY, which 1.20.4 lacks). */
    public static EnumItemSlot a(String name)
    {
        for (EnumItemSlot slot : values())
            if (slot.name.equals(name))
                return slot;
        return null;
    }
}
