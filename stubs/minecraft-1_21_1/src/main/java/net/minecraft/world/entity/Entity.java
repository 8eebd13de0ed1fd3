// Stand-in for Minecraft 1.21.1's Entity: id, type, world, position, rotation, synched data and NBT.
package net.minecraft.world.entity;

import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.server.level.WorldServer;
import net.minecraft.sounds.SoundCategory;
import net.minecraft.world.level.entity.EntityInLevelCallback;
import net.minecraft.world.phys.Vec3D;

public class Entity
{
    // In the game's order: the plug-in finds the pose key by its place among these.
    private static final DataWatcherObject<Byte> FLAGS = new DataWatcherObject<>(0);
    private static final DataWatcherObject<Integer> AIR = new DataWatcherObject<>(1);
    private static final DataWatcherObject<Optional<IChatBaseComponent>> CUSTOM_NAME = new DataWatcherObject<>(2);
    private static final DataWatcherObject<Boolean> CUSTOM_NAME_VISIBLE = new DataWatcherObject<>(3);
    private static final DataWatcherObject<Boolean> SILENT = new DataWatcherObject<>(4);
    private static final DataWatcherObject<Boolean> NO_GRAVITY = new DataWatcherObject<>(5);
    private static final DataWatcherObject<EntityPose> POSE = new DataWatcherObject<>(6);
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    /** Makes an entity's Bukkit view (a CraftEntity); set by the CraftBukkit layer. */
    public static Function<Entity, org.bukkit.entity.Entity> bukkitView;

    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private final EntityTypes<?> type;
    private final WorldServer level;
    private final DataWatcher entityData = new DataWatcher();
    private EntityInLevelCallback levelCallback = EntityInLevelCallback.a;
    private Vec3D position = new Vec3D(0, 0, 0);
    private Vec3D deltaMovement = new Vec3D(0, 0, 0);
    private float yRot;
    private float xRot;
    private float yHeadRot;
    private int remainingFireTicks;
    private org.bukkit.entity.Entity bukkitEntity;

    public Entity(EntityTypes<?> type, WorldServer level)
    {
        this.type = type;
        this.level = level;
        entityData.define(FLAGS, (byte) 0);
        entityData.define(AIR, 300);
        entityData.define(CUSTOM_NAME, Optional.empty());
        entityData.define(CUSTOM_NAME_VISIBLE, false);
        entityData.define(SILENT, false);
        entityData.define(NO_GRAVITY, false);
        // The game also defines a frozen-ticks value with id 7 after the pose; this stub leaves it
        // out.
        entityData.define(POSE, EntityPose.a);
    }

    /** The id. */
    public int an()
    {
        return id;
    }

    public EntityTypes<?> am()
    {
        return type;
    }

    public DataWatcher ar()
    {
        return entityData;
    }

    public UUID cz()
    {
        return uuid;
    }

    public WorldServer dO()
    {
        return level;
    }

    /** The position. */
    public Vec3D dm()
    {
        return position;
    }

    /** The position trackers see (here the position itself). */
    public Vec3D dn()
    {
        return position;
    }

    /** The motion. */
    public Vec3D dr()
    {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3D motion)
    {
        deltaMovement = motion;
    }

    /** The yaw. */
    public float dE()
    {
        return yRot;
    }

    /** The pitch. */
    public float dG()
    {
        return xRot;
    }

    /** The head's yaw. */
    public float ct()
    {
        return yHeadRot;
    }

    public void t(float yaw)
    {
        yRot = yaw;
    }

    public void u(float pitch)
    {
        xRot = pitch;
    }

    public void o(float headYaw)
    {
        yHeadRot = headYaw;
    }

    /** Sets the position and tells the level callback. */
    public void a_(double x, double y, double z)
    {
        // The game's setPos also rebuilds the bounding box from the new position; this stub keeps
        // none.
        position = new Vec3D(x, y, z);
        levelCallback.a();
    }

    public void o(double x, double y, double z)
    {
        a_(x, y, z);
    }

    public void a(double x, double y, double z, float yaw, float pitch)
    {
        o(x, y, z);
        t(yaw);
        u(pitch);
    }

    public void b(double x, double y, double z, float yaw, float pitch)
    {
        a(x, y, z, yaw, pitch);
    }

    public void a(EntityInLevelCallback callback)
    {
        levelCallback = callback;
    }

    /** Sets the custom name. */
    public void b(IChatBaseComponent name)
    {
        entityData.a(CUSTOM_NAME, Optional.ofNullable(name));
    }

    /** Sets whether the custom name shows. */
    public void p(boolean visible)
    {
        entityData.a(CUSTOM_NAME_VISIBLE, visible);
    }

    /** Sets the invisible flag (0x20). */
    public void k(boolean invisible)
    {
        setSharedFlag(0x20, invisible);
    }

    public void f(boolean noGravity)
    {
        entityData.a(NO_GRAVITY, noGravity);
    }

    /** Sets the ticks left to burn. */
    public void h(int ticks)
    {
        remainingFireTicks = ticks;
    }

    public int aC()
    {
        return remainingFireTicks;
    }

    /** Sets the on-fire flag (0x01). */
    public void c(boolean onFire)
    {
        setSharedFlag(0x01, onFire);
    }

    private void setSharedFlag(int flag, boolean set)
    {
        byte flags = entityData.a(FLAGS);
        entityData.a(FLAGS, (byte) (set ? flags | flag : flags & ~flag));
    }

    /** The custom name, or else the type's id. */
    public IChatBaseComponent ah()
    {
        // The game falls back to the type's translatable name, not a literal of the id's path as
        // here.
        return entityData.a(CUSTOM_NAME).orElseGet(() -> IChatBaseComponent.b(EntityTypes.a(type).path()));
    }

    public SoundCategory de()
    {
        return SoundCategory.g;
    }

    public org.bukkit.entity.Entity getBukkitEntity()
    {
        if (bukkitEntity == null)
        {
            bukkitEntity = bukkitView.apply(this);
        }
        return bukkitEntity;
    }

    /** Writes the type's id and the entity's data; false (nothing written) for a type that is not saved. */
    public boolean saveAsPassenger(NBTTagCompound tag, boolean includeAll)
    {
        tag.put("id", EntityTypes.a(type).toString());
        tag.put("Pos", List.of(position.c, position.d, position.e));
        tag.put("Motion", List.of(deltaMovement.c, deltaMovement.d, deltaMovement.e));
        tag.put("Rotation", List.of(yRot, xRot));
        tag.put("Fire", (short) remainingFireTicks);
        // Written as plain text; the game stores the name as a JSON component and parses it back
        // on load.
        entityData.a(CUSTOM_NAME).ifPresent(name -> tag.put("CustomName", name.text()));
        if (entityData.a(CUSTOM_NAME_VISIBLE))
        {
            tag.put("CustomNameVisible", true);
        }
        if (entityData.a(NO_GRAVITY))
        {
            tag.put("NoGravity", true);
        }
        // The game also writes UUID, Air, OnGround and more keys, which this stub skips.
        tag.put("Bukkit.updateLevel", 2);
        // Always true here, unlike the game, which gives false for a removed entity or a type it
        // does not save.
        return true;
    }

    /** Loads what saveAsPassenger writes. */
    public void g(NBTTagCompound tag)
    {
        if (tag.get("Pos") instanceof List<?> pos && pos.size() == 3)
            o(number(pos, 0), number(pos, 1), number(pos, 2));
        // The game drops any motion axis beyond 10 to zero on load; this stub keeps it.
        if (tag.get("Motion") instanceof List<?> motion && motion.size() == 3)
            deltaMovement = new Vec3D(number(motion, 0), number(motion, 1), number(motion, 2));
        if (tag.get("Rotation") instanceof List<?> rotation && rotation.size() == 2)
        {
            t((float) number(rotation, 0));
            u((float) number(rotation, 1));
        }
        if (tag.get("Fire") instanceof Number fire)
            h(fire.intValue());
        if (tag.get("CustomName") instanceof String name)
            b(IChatBaseComponent.b(name));
        if (tag.get("CustomNameVisible") instanceof Byte visible)
            p(visible != 0);
        if (tag.get("NoGravity") instanceof Byte noGravity)
            f(noGravity != 0);
    }

    private static double number(List<?> list, int index)
    {
        return ((Number) list.get(index)).doubleValue();
    }
}
