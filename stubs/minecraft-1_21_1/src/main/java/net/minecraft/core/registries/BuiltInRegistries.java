// Stand-in for Minecraft 1.21.1's BuiltInRegistries: the sound and entity type registries.
package net.minecraft.core.registries;

import java.util.List;
import java.util.Map;

import net.minecraft.core.IRegistry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.sounds.SoundEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.ambient.EntityBat;
import net.minecraft.world.entity.animal.EntityFox;
import net.minecraft.world.entity.animal.EntityPanda;
import net.minecraft.world.entity.animal.EntitySheep;
import net.minecraft.world.entity.animal.horse.EntityHorseAbstract;
import net.minecraft.world.entity.monster.EntityVex;

public class BuiltInRegistries
{
    /** SOUND_EVENT */
    public static final IRegistry<SoundEffect> b = new IRegistry<>();
    /** ENTITY_TYPE */
    public static final IRegistry<EntityTypes<?>> f = new IRegistry<>();
    /** The registries by key. */
    public static final Map<ResourceKey<?>, IRegistry<?>> REGISTRY = Map.of(Registries.z, f);

    /**
     * Only these entity types are registered here, all under the minecraft namespace, and the
     * player's factory is null; the game's registry holds every entity type.
     */
    static
    {
        for (String id : List.of("arrow", "boat", "egg", "ender_pearl", "snowball", "trident"))
        {
            f.register(id, new EntityTypes<>(Entity::new));
        }
        for (String id : List.of("armor_stand", "cat", "chicken", "cow", "creeper", "pig", "skeleton", "spider", "strider", "villager", "wolf", "zombie"))
        {
            f.register(id, new EntityTypes<>(EntityLiving::new));
        }
        f.register("bat", new EntityTypes<>(EntityBat::new));
        f.register("fox", new EntityTypes<>(EntityFox::new));
        f.register("horse", new EntityTypes<>(EntityHorseAbstract::new));
        f.register("panda", new EntityTypes<>(EntityPanda::new));
        f.register("sheep", new EntityTypes<>(EntitySheep::new));
        f.register("vex", new EntityTypes<>(EntityVex::new));
        f.register("player", new EntityTypes<EntityPlayer>(null));
    }
}
