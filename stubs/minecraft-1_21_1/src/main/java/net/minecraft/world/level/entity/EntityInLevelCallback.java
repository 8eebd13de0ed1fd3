// Stand-in for Minecraft 1.21.1's EntityInLevelCallback: what an entity's level hears of its moves.
package net.minecraft.world.level.entity;

public interface EntityInLevelCallback
{
    /** NULL: the callback of an entity in no level. */
    EntityInLevelCallback a = () ->
    {
    };

    /** Called when the entity moves. */
    void a();
}
