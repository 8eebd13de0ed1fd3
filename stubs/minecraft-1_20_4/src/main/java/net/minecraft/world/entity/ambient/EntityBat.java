// Stand-in for Minecraft 1.20.4's EntityBat (server internals): a bat and its flags (resting 1).
package net.minecraft.world.entity.ambient;

import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.network.syncher.DataWatcherRegistry;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.EntityTypes;

public class EntityBat extends EntityLiving
{
    private static final DataWatcherObject<Byte> DATA_ID_FLAGS = new DataWatcherObject<>(16, DataWatcherRegistry.a);

    public EntityBat(EntityTypes<?> type, WorldServer world)
    {
        super(type, world);
        an().define(DATA_ID_FLAGS, (byte) 0);
    }
}
