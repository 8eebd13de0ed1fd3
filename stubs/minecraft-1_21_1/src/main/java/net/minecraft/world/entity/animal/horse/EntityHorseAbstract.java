// Stand-in for Minecraft 1.21.1's EntityHorseAbstract (AbstractHorse): a horse and its flags.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.EntityTypes;

/**
 * Extends EntityLiving directly, unlike Minecraft, where a horse is an animal.
 */
public class EntityHorseAbstract extends EntityLiving
{
    private static final DataWatcherObject<Byte> FLAGS = new DataWatcherObject<>(17);

    public EntityHorseAbstract(EntityTypes<?> type, WorldServer level)
    {
        super(type, level);
        ar().define(FLAGS, (byte) 0);
    }
}
