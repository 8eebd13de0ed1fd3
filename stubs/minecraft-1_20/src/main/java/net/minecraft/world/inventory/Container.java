// Stand-in for Minecraft 1.20.4 and 1.20.6's Container (server internals): an open container screen, its type and id.
package net.minecraft.world.inventory;

public class Container
{
    private final Containers<?> type;
    /** containerId */
    public final int j;

    public Container(Containers<?> type, int containerId)
    {
        this.type = type;
        this.j = containerId;
    }

    /** getType */
    public Containers<?> a()
    {
        return type;
    }
}
