// Stand-in for Minecraft 1.20.4's EntityHorseAbstract (server internals): a horse and its flags (tame 2, saddled 4, ...).
package net.minecraft.world.entity.animal.horse;

import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.network.syncher.DataWatcherRegistry;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.EntityTypes;

public class EntityHorseAbstract extends EntityLiving
{
    private static final DataWatcherObject<Byte> DATA_ID_FLAGS = new DataWatcherObject<>(17, DataWatcherRegistry.a);

    public EntityHorseAbstract(EntityTypes<?> type, WorldServer world)
    {
        super(type, world);
        an().define(DATA_ID_FLAGS, (byte) 0);
    }
}
