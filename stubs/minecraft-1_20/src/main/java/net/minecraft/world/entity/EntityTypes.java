// Stand-in for Minecraft 1.20.4 and 1.20.6's EntityTypes (server internals): an entity type, its id and how it is made.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.server.level.WorldServer;

public class EntityTypes<T extends Entity>
{
    private final MinecraftKey key;
    private final BiFunction<EntityTypes<T>, WorldServer, T> factory;

    public EntityTypes(String id, BiFunction<EntityTypes<T>, WorldServer, T> factory)
    {
        this.key = new MinecraftKey(id);
        this.factory = factory;
    }

    /** create: a new entity of this type in the world (null for a player). */
    public T a(WorldServer world)
    {
        return factory.apply(this, world);
    }

    /** getKey */
    public static MinecraftKey a(EntityTypes<?> type)
    {
        return type.key;
    }

    /** byString */
    public static Optional<EntityTypes<?>> a(String id)
    {
        return Optional.ofNullable(BuiltInRegistries.ENTITY_TYPE.get(new MinecraftKey(id)));
    }

    /** by: the type the tag's "id" names. */
    public static Optional<EntityTypes<?>> a(NBTTagCompound tag)
    {
        return tag.get("id") instanceof String id ? a(id) : Optional.empty();
    }

    @Override
    public String toString()
    {
        return key.toString();
    }
}
