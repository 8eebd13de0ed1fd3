// Stand-in for Minecraft 1.21.1's EntityPanda (Panda): a panda and its flags.
package net.minecraft.world.entity.animal;

import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.EntityTypes;

public class EntityPanda extends EntityLiving
{
    // In the game's order: the plug-in finds the flags key by its place among these.
    private static final DataWatcherObject<Integer> UNHAPPY_COUNTER = new DataWatcherObject<>(17);
    private static final DataWatcherObject<Integer> SNEEZE_COUNTER = new DataWatcherObject<>(18);
    private static final DataWatcherObject<Integer> EAT_COUNTER = new DataWatcherObject<>(19);
    private static final DataWatcherObject<Byte> MAIN_GENE = new DataWatcherObject<>(20);
    private static final DataWatcherObject<Byte> HIDDEN_GENE = new DataWatcherObject<>(21);
    private static final DataWatcherObject<Byte> FLAGS = new DataWatcherObject<>(22);

    public EntityPanda(EntityTypes<?> type, WorldServer level)
    {
        super(type, level);
        ar().define(FLAGS, (byte) 0);
    }
}
