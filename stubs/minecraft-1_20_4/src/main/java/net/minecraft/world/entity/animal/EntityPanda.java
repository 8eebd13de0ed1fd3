// Stand-in for Minecraft 1.20.4's EntityPanda (server internals): a panda, its counters, genes and flags (sneezing 2, rolling 4, ...).
package net.minecraft.world.entity.animal;

import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.network.syncher.DataWatcherRegistry;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.EntityTypes;

/**
 * Syncs counters, genes and flags at 17 to 22 as Minecraft does, without the baby flag at 16 from
 * Minecraft's ageable parent.
 */
public class EntityPanda extends EntityLiving
{
    private static final DataWatcherObject<Integer> UNHAPPY_COUNTER = new DataWatcherObject<>(17, DataWatcherRegistry.INT);
    private static final DataWatcherObject<Integer> SNEEZE_COUNTER = new DataWatcherObject<>(18, DataWatcherRegistry.INT);
    private static final DataWatcherObject<Integer> EAT_COUNTER = new DataWatcherObject<>(19, DataWatcherRegistry.INT);
    private static final DataWatcherObject<Byte> MAIN_GENE_ID = new DataWatcherObject<>(20, DataWatcherRegistry.a);
    private static final DataWatcherObject<Byte> HIDDEN_GENE_ID = new DataWatcherObject<>(21, DataWatcherRegistry.a);
    private static final DataWatcherObject<Byte> DATA_ID_FLAGS = new DataWatcherObject<>(22, DataWatcherRegistry.a);

    public EntityPanda(EntityTypes<?> type, WorldServer world)
    {
        super(type, world);
        an().define(UNHAPPY_COUNTER, 0);
        an().define(SNEEZE_COUNTER, 0);
        an().define(EAT_COUNTER, 0);
        an().define(MAIN_GENE_ID, (byte) 0);
        an().define(HIDDEN_GENE_ID, (byte) 0);
        an().define(DATA_ID_FLAGS, (byte) 0);
    }
}
