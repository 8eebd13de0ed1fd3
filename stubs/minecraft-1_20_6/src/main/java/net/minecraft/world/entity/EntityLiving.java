// Stand-in for Minecraft 1.20.6's EntityLiving (server internals): a living entity: health, hand state, equipment,
// sounds. Also the living types the stand-in does not model one by one.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.server.level.WorldServer;
import net.minecraft.sounds.SoundEffect;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;

public class EntityLiving extends Entity
{
    private static final DataWatcherObject<Byte> DATA_LIVING_ENTITY_FLAGS = new DataWatcherObject<>(8);
    private static final DataWatcherObject<Float> DATA_HEALTH_ID = new DataWatcherObject<>(9);

    private final Map<EnumItemSlot, ItemStack> equipment = new EnumMap<>(EnumItemSlot.class);
    private final RandomSource random = RandomSource.b();

    public EntityLiving(EntityTypes<?> type, WorldServer world)
    {
        super(type, world);
        ap().define(DATA_LIVING_ENTITY_FLAGS, (byte) 0);
        ap().define(DATA_HEALTH_ID, 1.0F);
        // Fixed 20 here; the game uses the max-health attribute.
        t(20.0F);
    }

    /** isUsingItem: the hand-active bit of the living flags. */
    public boolean fv()
    {
        return (ap().a(DATA_LIVING_ENTITY_FLAGS) & 1) != 0;
    }

    /** setHealth */
    public void t(float health)
    {
        // Unclamped here; the game limits health to between 0 and max health.
        ap().a(DATA_HEALTH_ID, health);
    }

    /** getItemBySlot */
    public ItemStack a(EnumItemSlot slot)
    {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EnumItemSlot slot, ItemStack stack)
    {
        equipment.put(slot, stack);
    }

    /** Paper's public getHurtSound: entity.<type>.hurt. */
    public SoundEffect getHurtSound0(DamageSource source)
    {
        return sound("hurt");
    }

    /** getDeathSound: entity.<type>.death. */
    public SoundEffect o_()
    {
        return sound("death");
    }

    private SoundEffect sound(String event)
    {
        // Type-named for every entity; the game's base class gives generic hurt and death sounds,
        // which subclasses override.
        return SoundEffect.a(new MinecraftKey("entity." + EntityTypes.a(getType()).path() + "." + event));
    }

    /** getSoundVolume */
    public float fe()
    {
        return 1.0F;
    }

    /** getVoicePitch */
    public float ff()
    {
        return (random.i() - random.i()) * 0.2F + 1.0F;
    }

    @Override
    protected void save(NBTTagCompound tag)
    {
        super.save(tag);
        tag.put("Health", ap().a(DATA_HEALTH_ID));
    }

    @Override
    public void g(NBTTagCompound tag)
    {
        super.g(tag);
        if (tag.get("Health") instanceof Number health)
            t(health.floatValue());
    }
}
