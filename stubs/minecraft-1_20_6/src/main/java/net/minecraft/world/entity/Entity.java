// Stand-in for Minecraft 1.20.6's Entity (server internals): an entity's id, uuid, type, world, position, rotation,
// velocity, fire and synced data, saved to and loaded from NBT.
package net.minecraft.world.entity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    // The synced values' keys in the game's order: the adapters find some by their place among these fields.
    private static final DataWatcherObject<Byte> DATA_SHARED_FLAGS_ID = new DataWatcherObject<>(0);
    private static final DataWatcherObject<Integer> DATA_AIR_SUPPLY_ID = new DataWatcherObject<>(1);
    private static final DataWatcherObject<Optional<IChatBaseComponent>> DATA_CUSTOM_NAME = new DataWatcherObject<>(2);
    private static final DataWatcherObject<Boolean> DATA_CUSTOM_NAME_VISIBLE = new DataWatcherObject<>(3);
    private static final DataWatcherObject<Boolean> DATA_SILENT = new DataWatcherObject<>(4);
    private static final DataWatcherObject<Boolean> DATA_NO_GRAVITY = new DataWatcherObject<>(5);
    /**
     * The game also defines key 7 (frozen ticks); this stub skips it.
     */
    private static final DataWatcherObject<EntityPose> DATA_POSE = new DataWatcherObject<>(6);
    /** Makes an entity's Bukkit view (a CraftEntity); set by the CraftBukkit layer. */
    public static Function<Entity, org.bukkit.entity.Entity> bukkitView;

    private final EntityTypes<?> type;
    private final WorldServer world;
    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private final DataWatcher entityData = new DataWatcher();
    private EntityInLevelCallback levelCallback = EntityInLevelCallback.a;
    private Vec3D position = new Vec3D(0, 0, 0);
    private Vec3D deltaMovement = new Vec3D(0, 0, 0);
    private float yRot;
    private float xRot;
    private float yHeadRot;
    private int remainingFireTicks;
    private org.bukkit.entity.Entity bukkitEntity;

    public Entity(EntityTypes<?> type, WorldServer world)
    {
        this.type = type;
        this.world = world;
        entityData.define(DATA_SHARED_FLAGS_ID, (byte) 0);
        entityData.define(DATA_AIR_SUPPLY_ID, 300);
        entityData.define(DATA_CUSTOM_NAME, Optional.empty());
        entityData.define(DATA_CUSTOM_NAME_VISIBLE, false);
        entityData.define(DATA_SILENT, false);
        entityData.define(DATA_NO_GRAVITY, false);
        entityData.define(DATA_POSE, EntityPose.a);
    }

    public EntityTypes<?> getType()
    {
        return type;
    }

    /** getId */
    public int al()
    {
        return id;
    }

    /** getUUID */
    public UUID cz()
    {
        return uuid;
    }

    /** level */
    public WorldServer dP()
    {
        return world;
    }

    /** getEntityData */
    public DataWatcher ap()
    {
        return entityData;
    }

    /** setLevelCallback */
    public void a(EntityInLevelCallback callback)
    {
        this.levelCallback = callback;
    }

    /** position */
    public Vec3D dn()
    {
        return position;
    }

    /** getYRot */
    public float dF()
    {
        return yRot;
    }

    /** getXRot */
    public float dH()
    {
        return xRot;
    }

    public float getYHeadRot()
    {
        return yHeadRot;
    }

    public Vec3D getDeltaMovement()
    {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3D deltaMovement)
    {
        this.deltaMovement = deltaMovement;
    }

    /** setPosRaw: tells the level callback. */
    public void p(double x, double y, double z)
    {
        position = new Vec3D(x, y, z);
        // The callback runs on every call, where the game tells it only when the position changes.
        levelCallback.a();
    }

    /** setPos */
    public void a_(double x, double y, double z)
    {
        // Sets only the position here; the game's setPos also rebuilds the bounding box.
        p(x, y, z);
    }

    /** setYRot */
    public void r(float yRot)
    {
        // Stores any float, where the game ignores non-finite rotations; setXRot below does the
        // same.
        this.yRot = yRot;
    }

    /** setXRot */
    public void s(float xRot)
    {
        this.xRot = xRot;
    }

    /** setYHeadRot */
    public void n(float yHeadRot)
    {
        this.yHeadRot = yHeadRot;
    }

    /** moveTo */
    public void a(double x, double y, double z, float yRot, float xRot)
    {
        p(x, y, z);
        r(yRot);
        s(xRot);
    }

    /** absMoveTo */
    public void b(double x, double y, double z, float yRot, float xRot)
    {
        // Passes the angles on as given; the game wraps yaw modulo 360 and clamps pitch to ±90.
        a(x, y, z, yRot, xRot);
    }

    /** setCustomName */
    public void b(IChatBaseComponent name)
    {
        entityData.a(DATA_CUSTOM_NAME, Optional.ofNullable(name));
    }

    /** setCustomNameVisible */
    public void o(boolean visible)
    {
        entityData.a(DATA_CUSTOM_NAME_VISIBLE, visible);
    }

    /** getDisplayName: the custom name, else the type's name. */
    public IChatBaseComponent af()
    {
        // The game builds this from the type's translated description, with team formatting and a
        // hover event; here it is a literal of the type key's path.
        return entityData.a(DATA_CUSTOM_NAME).orElseGet(() -> IChatBaseComponent.b(EntityTypes.a(type).path()));
    }

    /** setNoGravity */
    public void f(boolean noGravity)
    {
        entityData.a(DATA_NO_GRAVITY, noGravity);
    }

    /** setInvisible */
    public void k(boolean invisible)
    {
        setSharedFlag(5, invisible);
    }

    /** setSharedFlagOnFire */
    public void c(boolean onFire)
    {
        setSharedFlag(0, onFire);
    }

    private void setSharedFlag(int flag, boolean set)
    {
        byte flags = entityData.a(DATA_SHARED_FLAGS_ID);
        entityData.a(DATA_SHARED_FLAGS_ID, (byte) (set ? flags | 1 << flag : flags & ~(1 << flag)));
    }

    /** setRemainingFireTicks */
    public void i(int ticks)
    {
        remainingFireTicks = ticks;
    }

    /** getRemainingFireTicks */
    public int aB()
    {
        return remainingFireTicks;
    }

    /** getSoundSource */
    public SoundCategory de()
    {
        return SoundCategory.g;
    }

    public org.bukkit.entity.Entity getBukkitEntity()
    {
        if (bukkitEntity == null)
            bukkitEntity = bukkitView.apply(this);
        return bukkitEntity;
    }

    /** Writes the type's id and the entity's data; false (nothing written) for a type that is not saved. */
    public boolean saveAsPassenger(NBTTagCompound tag, boolean includeAll)
    {
        // This stub always writes and returns true; the game returns false and writes nothing for
        // a type that is not saved or a removed entity.
        tag.put("id", EntityTypes.a(type).toString());
        save(tag);
        return true;
    }

    protected void save(NBTTagCompound tag)
    {
        tag.put("Pos", List.of(position.c, position.d, position.e));
        tag.put("Motion", List.of(deltaMovement.c, deltaMovement.d, deltaMovement.e));
        tag.put("Rotation", List.of(yRot, xRot));
        tag.put("Fire", (short) remainingFireTicks);
        tag.put("Air", (short) (int) entityData.a(DATA_AIR_SUPPLY_ID));
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        tag.put("UUID", new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
        entityData.a(DATA_CUSTOM_NAME).ifPresent(name ->
        {
            JsonObject json = new JsonObject();
            json.addProperty("text", name.getString());
            // Keeps only the plain text; the game writes the whole component as JSON, style
            // included.
            tag.put("CustomName", json.toString());
        });
        if (entityData.a(DATA_CUSTOM_NAME_VISIBLE))
            tag.put("CustomNameVisible", (byte) 1);
        if (entityData.a(DATA_SILENT))
            tag.put("Silent", (byte) 1);
        if (entityData.a(DATA_NO_GRAVITY))
            tag.put("NoGravity", (byte) 1);
        tag.put("Bukkit.updateLevel", 2);
    }

    /** load: the data the tag holds. */
    public void g(NBTTagCompound tag)
    {
        if (tag.get("Pos") instanceof List<?> pos)
            p(number(pos, 0), number(pos, 1), number(pos, 2));
        if (tag.get("Motion") instanceof List<?> motion)
            deltaMovement = new Vec3D(number(motion, 0), number(motion, 1), number(motion, 2));
        if (tag.get("Rotation") instanceof List<?> rotation)
        {
            r((float) number(rotation, 0));
            s((float) number(rotation, 1));
        }
        if (tag.get("Fire") instanceof Number fire)
            i(fire.intValue());
        if (tag.get("Air") instanceof Number air)
            entityData.a(DATA_AIR_SUPPLY_ID, air.intValue());
        if (tag.get("UUID") instanceof int[] id && id.length == 4)
            uuid = new UUID((long) id[0] << 32 | id[1] & 0xFFFFFFFFL, (long) id[2] << 32 | id[3] & 0xFFFFFFFFL);
        if (tag.get("CustomName") instanceof String json)
        {
            var name = JsonParser.parseString(json);
            b(IChatBaseComponent.b(name.isJsonObject() ? name.getAsJsonObject().get("text").getAsString() : name.getAsString()));
        }
        o(tag.get("CustomNameVisible") instanceof Number visible && visible.intValue() != 0);
        entityData.a(DATA_SILENT, tag.get("Silent") instanceof Number silent && silent.intValue() != 0);
        f(tag.get("NoGravity") instanceof Number noGravity && noGravity.intValue() != 0);
    }

    private static double number(List<?> list, int index)
    {
        return ((Number) list.get(index)).doubleValue();
    }
}
