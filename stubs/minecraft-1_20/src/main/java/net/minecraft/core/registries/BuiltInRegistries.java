// Stand-in for Minecraft 1.20.4 and 1.20.6's BuiltInRegistries (server internals): the game's fixed registries.
package net.minecraft.core.registries;

import net.minecraft.core.IRegistry;
import net.minecraft.resources.MinecraftKey;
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
import net.minecraft.world.entity.player.EntityHuman;

public class BuiltInRegistries
{
    /** SOUND_EVENT */
    public static final IRegistry<SoundEffect> b = new IRegistry<>();
    public static final IRegistry<EntityTypes<?>> ENTITY_TYPE = new IRegistry<>();

    /**
     * Only these entity types are registered here, most with a generic class (a cow makes a plain
     * EntityLiving), unlike the game's registry of every type with its own class.
     */
    static
    {
        // A player is not made by its type (the server makes it), as in the game.
        register(new EntityTypes<EntityHuman>("player", (type, world) -> null));
        register(new EntityTypes<>("bat", EntityBat::new));
        register(new EntityTypes<>("fox", EntityFox::new));
        register(new EntityTypes<>("horse", EntityHorseAbstract::new));
        register(new EntityTypes<>("panda", EntityPanda::new));
        register(new EntityTypes<>("sheep", EntitySheep::new));
        register(new EntityTypes<>("vex", EntityVex::new));
        for (String id : new String[]{"armor_stand", "cat", "chicken", "cow", "creeper", "pig", "skeleton", "spider", "strider", "villager", "wolf", "zombie"})
            register(new EntityTypes<>(id, EntityLiving::new));
        for (String id : new String[]{"arrow", "boat", "egg", "ender_pearl", "snowball", "trident"})
            register(new EntityTypes<>(id, Entity::new));
    }

    private static void register(EntityTypes<?> type)
    {
        ENTITY_TYPE.register(EntityTypes.a(type), type);
    }
}
