// Stand-in for Minecraft 1.21.1's EnumItemSlot (EquipmentSlot): an entity's equipment slots.
package net.minecraft.world.entity;

public enum EnumItemSlot
{
    a("mainhand"), b("offhand"), c("feet"), d("legs"), e("chest"), f("head");

    private final String name;

    EnumItemSlot(String name)
    {
        this.name = name;
    }

    /** The slot with this name, e.g. "head". */
    public static EnumItemSlot a(String name)
    {
        for (EnumItemSlot slot : values())
        {
            if (slot.name.equals(name))
            {
                return slot;
            }
        }
        throw new IllegalArgumentException("Invalid slot '" + name + "'");
    }
}
