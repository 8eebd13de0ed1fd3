// Stand-in for Minecraft 1.20.4's Registries (server internals): the keys of the registries.
package net.minecraft.core.registries;

import net.minecraft.core.IRegistry;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityTypes;

public class Registries
{
    /** ENTITY_TYPE */
    public static final ResourceKey<IRegistry<EntityTypes<?>>> u = new ResourceKey<>(new MinecraftKey("entity_type"));
}
