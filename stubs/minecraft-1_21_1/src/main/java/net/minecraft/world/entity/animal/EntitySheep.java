// Stand-in for Minecraft 1.21.1's EntitySheep (Sheep): its wool byte holds the colour id (low four bits) and sheared (0x10).
package net.minecraft.world.entity.animal;

import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.server.level.WorldServer;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.EnumColor;

public class EntitySheep extends EntityLiving
{
    private static final DataWatcherObject<Byte> WOOL = new DataWatcherObject<>(17);

    public EntitySheep(EntityTypes<?> type, WorldServer level)
    {
        super(type, level);
        ar().define(WOOL, (byte) 0);
    }

    /** Sets sheared. */
    public void x(boolean sheared)
    {
        byte wool = ar().a(WOOL);
        ar().a(WOOL, (byte) (sheared ? wool | 0x10 : wool & ~0x10));
    }

    /** Sets the colour. */
    public void b(EnumColor color)
    {
        ar().a(WOOL, (byte) (ar().a(WOOL) & 0xF0 | color.ordinal()));
    }
}
