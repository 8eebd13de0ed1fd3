// Stand-in for Minecraft 1.20.4 and 1.20.6's EntityInLevelCallback (server internals): told when an entity moves in its world.
package net.minecraft.world.level.entity;

public interface EntityInLevelCallback
{
    /** NULL: does nothing. */
    EntityInLevelCallback a = () -> {};

    /** onMove */
    void a();
}
