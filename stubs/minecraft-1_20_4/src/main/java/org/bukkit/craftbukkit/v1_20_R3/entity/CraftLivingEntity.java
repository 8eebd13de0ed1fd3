// Stand-in for CraftBukkit 1.20.4's CraftLivingEntity and its kinds: a living entity, whose equipment its handle follows.
package org.bukkit.craftbukkit.v1_20_R3.entity;

import java.util.Locale;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.EnumItemSlot;

import org.bukkit.craftbukkit.v1_20_R3.inventory.CraftItemStack;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Strider;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Passes each equipment change to the handle by slot name. The kinds have empty bodies, where
 * CraftBukkit's classes read and write their handles' state.
 */
public class CraftLivingEntity extends CraftEntity implements LivingEntity
{
    public CraftLivingEntity(Entity handle, EntityType type, String name)
    {
        super(handle, type, name);
    }

    @Override
    protected void equipmentChanged(EquipmentSlot slot, ItemStack item)
    {
        String name = slot == EquipmentSlot.HAND ? "mainhand" : slot == EquipmentSlot.OFF_HAND ? "offhand" : slot.name().toLowerCase(Locale.ROOT);
        ((EntityLiving) getHandle()).setItemSlot(EnumItemSlot.a(name), CraftItemStack.asNMSCopy(item));
    }

    public static class CraftArmorStand extends CraftLivingEntity implements ArmorStand
    {
        public CraftArmorStand(Entity handle, EntityType type)
        {
            super(handle, type, type.name());
        }
    }

    public static class CraftPig extends CraftLivingEntity implements Pig
    {
        public CraftPig(Entity handle, EntityType type)
        {
            super(handle, type, type.name());
        }
    }

    public static class CraftStrider extends CraftLivingEntity implements Strider
    {
        public CraftStrider(Entity handle, EntityType type)
        {
            super(handle, type, type.name());
        }
    }

    public static class CraftHorse extends CraftLivingEntity implements Horse
    {
        public CraftHorse(Entity handle, EntityType type)
        {
            super(handle, type, type.name());
        }
    }
}
