// Stand-in for Minecraft 1.20.4's EntityFox (server internals): a fox, its variant and flags (sitting 1, crouching 4, ...).
package net.minecraft.world.entity.animal;

import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.network.syncher.DataWatcherRegistry;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.EntityTypes;

/**
 * Syncs only the variant and flags; Minecraft's fox also syncs two trusted-player ids.
 */
public class EntityFox extends EntityLiving
{
    private static final DataWatcherObject<Integer> DATA_TYPE_ID = new DataWatcherObject<>(17, DataWatcherRegistry.INT);
    private static final DataWatcherObject<Byte> DATA_FLAGS_ID = new DataWatcherObject<>(18, DataWatcherRegistry.a);

    public EntityFox(EntityTypes<?> type, WorldServer world)
    {
        super(type, world);
        an().define(DATA_TYPE_ID, 0);
        an().define(DATA_FLAGS_ID, (byte) 0);
    }
}
