// Stand-in for Minecraft 1.20.4's EntityVex (server internals): a vex and its flags (charging 1).
package net.minecraft.world.entity.monster;

import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.network.syncher.DataWatcherRegistry;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.EntityTypes;

public class EntityVex extends EntityLiving
{
    private static final DataWatcherObject<Byte> DATA_FLAGS_ID = new DataWatcherObject<>(16, DataWatcherRegistry.a);

    public EntityVex(EntityTypes<?> type, WorldServer world)
    {
        super(type, world);
        an().define(DATA_FLAGS_ID, (byte) 0);
    }
}
