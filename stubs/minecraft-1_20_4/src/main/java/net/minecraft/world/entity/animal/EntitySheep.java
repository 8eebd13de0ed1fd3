// Stand-in for Minecraft 1.20.4's EntitySheep (server internals): a sheep and its wool (colour id in the low 4 bits, sheared 16).
package net.minecraft.world.entity.animal;

import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.network.syncher.DataWatcherRegistry;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.EnumColor;

public class EntitySheep extends EntityLiving
{
    private static final DataWatcherObject<Byte> DATA_WOOL_ID = new DataWatcherObject<>(17, DataWatcherRegistry.a);

    public EntitySheep(EntityTypes<?> type, WorldServer world)
    {
        super(type, world);
        an().define(DATA_WOOL_ID, (byte) 0);
    }

    /** setSheared */
    public void w(boolean sheared)
    {
        byte wool = an().b(DATA_WOOL_ID);
        an().b(DATA_WOOL_ID, (byte) (sheared ? wool | 16 : wool & ~16));
    }

    /** setColor */
    public void b(EnumColor color)
    {
        an().b(DATA_WOOL_ID, (byte) (an().b(DATA_WOOL_ID) & 0xF0 | color.ordinal() & 0x0F));
    }
}
