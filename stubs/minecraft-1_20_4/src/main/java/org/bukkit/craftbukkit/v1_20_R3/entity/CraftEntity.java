// Stand-in for CraftBukkit 1.20.4's CraftEntity: the shared stand-in entity over its Minecraft handle, which holds its
// position (read and written through), invisibility, gravity and motion.
package org.bukkit.craftbukkit.v1_20_R3.entity;

import net.minecraft.server.level.EntityPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3D;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_20_R3.util.CraftMagicNumbers;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Projectile;
import org.bukkit.util.Vector;

import standin.server.StandInEntity;
import standin.server.StandInServer;

/**
 * Of picks a view for only a few types and makes every other type a plain living entity, where
 * CraftBukkit has a class per type. Each entity starts in the main world, and setVelocity does not
 * set the handle's hurtMarked as CraftBukkit does.
 */
public class CraftEntity extends StandInEntity
{
    private final Entity handle;

    /** In the server's one world, where the handle is. */
    public CraftEntity(Entity handle, EntityType type, String name)
    {
        super(type, handle.cw(), name, StandInServer.get().getMainWorld().getSpawn());
        this.handle = handle;
    }

    /** The handle's Bukkit view, of the kind its type has (Entity.bukkitView). */
    public static CraftEntity of(Entity handle)
    {
        EntityType type = CraftMagicNumbers.getEntityType(handle.getType());
        return switch (type)
        {
            case PLAYER -> new CraftPlayer((EntityPlayer) handle);
            case ARMOR_STAND -> new CraftLivingEntity.CraftArmorStand(handle, type);
            case PIG -> new CraftLivingEntity.CraftPig(handle, type);
            case STRIDER -> new CraftLivingEntity.CraftStrider(handle, type);
            case HORSE -> new CraftLivingEntity.CraftHorse(handle, type);
            case ARROW, SNOWBALL, EGG, ENDER_PEARL, TRIDENT -> new CraftProjectile(handle, type);
            case BOAT -> new CraftEntity(handle, type, type.name());
            default -> new CraftLivingEntity(handle, type, type.name());
        };
    }

    public Entity getHandle()
    {
        return handle;
    }

    @Override
    public Location getLocation()
    {
        Vec3D p = handle.dk();
        return new Location(getWorld(), p.c, p.d, p.e, handle.dC(), handle.dE());
    }

    @Override
    public void setLocation(Location l)
    {
        super.setLocation(l);
        handle.a(l.getX(), l.getY(), l.getZ(), l.getYaw(), l.getPitch());
        handle.n(l.getYaw());
    }

    @Override
    public void setVelocity(Vector v)
    {
        super.setVelocity(v);
        handle.setDeltaMovement(new Vec3D(v.getX(), v.getY(), v.getZ()));
    }

    @Override
    public void setInvisible(boolean invisible)
    {
        handle.j(invisible);
    }

    @Override
    public void setGravity(boolean gravity)
    {
        handle.e(!gravity);
    }

    public static class CraftProjectile extends CraftEntity implements Projectile
    {
        public CraftProjectile(Entity handle, EntityType type)
        {
            super(handle, type, type.name());
        }
    }
}
