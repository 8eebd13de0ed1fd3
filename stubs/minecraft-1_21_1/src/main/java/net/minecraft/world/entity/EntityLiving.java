// Stand-in for Minecraft 1.21.1's EntityLiving (LivingEntity): health, living flags, equipment and sounds.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.server.level.WorldServer;
import net.minecraft.sounds.SoundEffect;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;

public class EntityLiving extends Entity
{
    // In the game's order: the plug-in finds the flags key by its place among these.
    public static final DataWatcherObject<Byte> LIVING_FLAGS = new DataWatcherObject<>(8);
    private static final DataWatcherObject<Float> HEALTH = new DataWatcherObject<>(9);
    private final Map<EnumItemSlot, ItemStack> equipment = new EnumMap<>(EnumItemSlot.class);

    public EntityLiving(EntityTypes<?> type, WorldServer level)
    {
        super(type, level);
        ar().define(LIVING_FLAGS, (byte) 0);
        ar().define(HEALTH, 1.0F);
        v(20.0F);
    }

    /** Whether an item is in use (living flag 0x01). */
    public boolean fr()
    {
        return (ar().a(LIVING_FLAGS) & 0x01) != 0;
    }

    /** Sets the health. */
    public void v(float health)
    {
        ar().a(HEALTH, health);
    }

    public ItemStack a(EnumItemSlot slot)
    {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EnumItemSlot slot, ItemStack stack)
    {
        equipment.put(slot, stack);
    }

    public SoundEffect getHurtSound0(DamageSource source)
    {
        return sound("hurt");
    }

    /** The death sound. */
    public SoundEffect n_()
    {
        return sound("death");
    }

    private SoundEffect sound(String event)
    {
        return SoundEffect.a(MinecraftKey.a("entity." + EntityTypes.a(am()).path() + "." + event));
    }

    /** The sound volume. */
    public float fa()
    {
        return 1.0F;
    }

    /** The voice pitch, varied at random around 1. */
    public float fb()
    {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        return (random.nextFloat() - random.nextFloat()) * 0.2F + 1.0F;
    }

    @Override
    public boolean saveAsPassenger(NBTTagCompound tag, boolean includeAll)
    {
        super.saveAsPassenger(tag, includeAll);
        tag.put("Health", ar().a(HEALTH));
        return true;
    }

    @Override
    public void g(NBTTagCompound tag)
    {
        super.g(tag);
        if (tag.get("Health") instanceof Number health)
        {
            v(health.floatValue());
        }
    }
}
