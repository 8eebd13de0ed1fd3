// Stand-in for Minecraft 1.21.1's EntityBat (Bat): a bat and its flags.
package net.minecraft.world.entity.ambient;

import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.EntityTypes;

public class EntityBat extends EntityLiving
{
    private static final DataWatcherObject<Byte> FLAGS = new DataWatcherObject<>(16);

    public EntityBat(EntityTypes<?> type, WorldServer level)
    {
        super(type, level);
        ar().define(FLAGS, (byte) 0);
    }
}
