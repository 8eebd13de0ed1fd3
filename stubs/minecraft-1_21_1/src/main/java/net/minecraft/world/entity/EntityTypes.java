// Stand-in for Minecraft 1.21.1's EntityTypes (EntityType): an entity type, its lookups and its factory.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.server.level.WorldServer;

public class EntityTypes<T extends Entity>
{
    private final BiFunction<EntityTypes<T>, WorldServer, T> factory;

    /** factory: null for types that are not made this way (players). */
    public EntityTypes(BiFunction<EntityTypes<T>, WorldServer, T> factory)
    {
        this.factory = factory;
    }

    public static MinecraftKey a(EntityTypes<?> type)
    {
        return BuiltInRegistries.f.getKey(type);
    }

    /** The type with this id, e.g. "fox" or "minecraft:fox". */
    public static Optional<EntityTypes<?>> a(String id)
    {
        return Optional.ofNullable(BuiltInRegistries.f.a(MinecraftKey.a(id)));
    }

    /** The type named by the tag's "id". */
    public static Optional<EntityTypes<?>> a(NBTTagCompound tag)
    {
        return tag.get("id") instanceof String id ? a(id) : Optional.empty();
    }

    /** A new entity of this type; null when the type is not made this way. */
    public T a(WorldServer level)
    {
        return factory == null ? null : factory.apply(this, level);
    }

    @Override
    public String toString()
    {
        return String.valueOf(a(this));
    }
}
