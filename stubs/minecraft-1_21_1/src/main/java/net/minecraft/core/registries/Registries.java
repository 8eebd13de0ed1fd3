// Stand-in for Minecraft 1.21.1's Registries: the keys of the registries.
package net.minecraft.core.registries;

import net.minecraft.core.IRegistry;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityTypes;

public class Registries
{
    /** ENTITY_TYPE */
    public static final ResourceKey<IRegistry<EntityTypes<?>>> z = new ResourceKey<>(MinecraftKey.a("entity_type"));
}
