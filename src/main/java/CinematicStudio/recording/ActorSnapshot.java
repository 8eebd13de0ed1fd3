/*
 * Mutable, serializable state of one recorded actor: entity type, name, optional skin, spawn
 * location and delay, optional custom name and equipment, and the recorded actions keyed by an
 * int. The setters return this, so calls can be chained. applyEquipment copies the stored item NBT
 * onto a live actor's entity. getStartLocation works out a position from the recorded move actions
 * once and caches it.
 */
package CinematicStudio.recording;

import dev.lone.CinematicStudio.Main;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import lonelibs.dev.lone.fastnbt.nms.nbt.NItem;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ActorSnapshot
{
    private String name = null;
    /**
     * Defaults to a player actor when no type is set.
     */
    private EntityType type = EntityType.PLAYER;
    @Nullable private SkinData appearance = null;
    private Location location;
    private int delay;
    /**
     * Keys are equipment slots and values are item NBT strings; a null value means an empty slot.
     */
    @Nullable private String customName;
    // NBT
    @Nullable private Map<EquipmentSlot, String> equipment;
    /**
     * Each int key holds every action recorded under that key. getStartLocation reads the last
     * element of each array.
     */
    private Int2ObjectMap<Action[]> actions = new Int2ObjectOpenHashMap<>();
    /**
     * Cache filled on the first getStartLocation call. It is never recomputed, so later changes to
     * actions or location do not affect it.
     */
    @Nullable private Location startLocation;

    public ActorSnapshot()
    {
    }

    public ActorSnapshot(Location location, int spawnDelay)
    {
        this.location = location;
        this.delay = spawnDelay;
    }

    public void setEquipment(@Nullable Map<EquipmentSlot, String> eq)
    {
        if (eq == null)
        {
            equipment = null;
            return;
        }
        // Wraps the caller's map in a read-only view, so getEquipment callers cannot change it
        // through the returned map.
        equipment = Collections.unmodifiableMap(eq);
    }

    /**
     * Returns silently when there is no equipment, no living entity or no entity equipment.
     */
    public void applyEquipment(ActorBase actor)
    {
        if (this.getEquipment() == null)
        {
            return;
        }
        if (actor.livingEntity == null)
        {
            return;
        }
        EntityEquipment equipment = actor.livingEntity.getEquipment();
        if (equipment == null)
        {
            return;
        }

        this.getEquipment().forEach((slot, nbt) ->
        {
            try
            {
                // A null NBT value explicitly clears the slot with AIR.
                if (nbt == null)
                {
                    equipment.setItem(slot, new ItemStack(Material.AIR));
                }
                else
                {
                    equipment.setItem(slot, NItem.compoundStrToBukkitItem(nbt));
                }
            }
            catch (Throwable e)
            {
                Main.logger.error("Failed to load ItemStack from NBT.", e);
            }
        });
    }

    /**
     * Looks only at arrays whose last element is a MoveAction, in the map's own iteration order,
     * which need not be key order for a hash map. An array replaces the current pick unless its
     * last index is at or below the stored one. Example: [Pose, Move] picks index 1, then [Move,
     * Pose, Move] replaces it with index 2, then a later [Pose, Move] is skipped because 2 >= 1.
     * If no array ends in a move, a clone of location is used. The result is cached.
     */
    @NotNull
    public Location getStartLocation()
    {
        if (startLocation != null)
        {
            return startLocation;
        }
        AtomicInteger lastMoveIndex = new AtomicInteger();
        AtomicReference<MoveAction> lastMove = new AtomicReference<>();
        this.actions.forEach((t, actions) ->
        {
            if (actions.length > 0)
            {
                if (!(lastMove.get() != null && lastMoveIndex.get() >= actions.length - 1))
                {
                    if (actions[actions.length - 1] instanceof MoveAction)
                    {
                        lastMove.set((MoveAction) actions[actions.length - 1]);
                        lastMoveIndex.set(actions.length - 1);
                    }
                }
            }
        });
        if (lastMove.get() != null)
        {
            // A saved position has no world, so the world comes from the snapshot's location.
            startLocation = lastMove.get().pos.toLocation(location.getWorld());
        }
        if (startLocation == null)
        {
            startLocation = location.clone();
        }

        return startLocation;
    }

    public String getName()
    {
        return name;
    }

    public ActorSnapshot setName(String name)
    {
        this.name = name;
        return this;
    }

    public EntityType getType()
    {
        return type;
    }

    public ActorSnapshot setType(EntityType type)
    {
        this.type = type;
        return this;
    }

    @Nullable
    public SkinData getAppearance()
    {
        return appearance;
    }

    public ActorSnapshot setAppearance(@Nullable SkinData appearance)
    {
        this.appearance = appearance;
        return this;
    }

    public Location getLocation()
    {
        return location;
    }

    public ActorSnapshot setLocation(Location location)
    {
        this.location = location;
        return this;
    }

    public int getDelay()
    {
        return delay;
    }

    public ActorSnapshot setDelay(int delay)
    {
        this.delay = delay;
        return this;
    }

    @Nullable
    public String getCustomName()
    {
        return customName;
    }

    public ActorSnapshot setCustomName(@Nullable String customName)
    {
        this.customName = customName;
        return this;
    }

    @Nullable
    public Map<EquipmentSlot, String> getEquipment()
    {
        return equipment;
    }

    public Int2ObjectMap<Action[]> getActions()
    {
        return actions;
    }

    public ActorSnapshot setActions(Int2ObjectMap<Action[]> actions)
    {
        this.actions = actions;
        return this;
    }
}
