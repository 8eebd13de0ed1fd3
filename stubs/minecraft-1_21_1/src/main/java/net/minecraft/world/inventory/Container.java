// Stand-in for Minecraft 1.21.1's Container (AbstractContainerMenu): an open container's id and type.
package net.minecraft.world.inventory;

public class Container
{
    public final int j;
    private final Containers<?> type;

    public Container(Containers<?> type, int containerId)
    {
        this.type = type;
        j = containerId;
    }

    public Containers<?> a()
    {
        return type;
    }
}
