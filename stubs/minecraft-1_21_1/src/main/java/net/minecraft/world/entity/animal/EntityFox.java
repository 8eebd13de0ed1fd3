// Stand-in for Minecraft 1.21.1's EntityFox (Fox): a fox and its flags.
package net.minecraft.world.entity.animal;

import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.EntityTypes;

public class EntityFox extends EntityLiving
{
    // In the game's order: the plug-in finds the flags key by its place among these.
    private static final DataWatcherObject<Integer> TYPE = new DataWatcherObject<>(17);
    private static final DataWatcherObject<Byte> FLAGS = new DataWatcherObject<>(18);

    public EntityFox(EntityTypes<?> type, WorldServer level)
    {
        super(type, level);
        ar().define(FLAGS, (byte) 0);
    }
}
