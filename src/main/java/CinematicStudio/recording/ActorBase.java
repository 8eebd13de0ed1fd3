/*
 * Base class for the actors a cinematic shows to a viewer. Spawning, moving, animation and
 * despawning are abstract, and create() gets the concrete subclass from ServiceLocator. The
 * concrete helpers send effects only to the protected player field: the bridge's sounds, attack
 * sounds, and client-side block and door changes. The block and attack-sound helpers do nothing
 * when player is null. spawnTemporary builds a second actor, shows it to the same player and
 * schedules its despawn.
 */
package CinematicStudio.recording;

import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Bisected;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Openable;
import org.bukkit.block.data.type.Door;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Pose;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

public abstract class ActorBase {
    protected static final String hiddenNameTag = "HIDDEN";
    protected static AtomicInteger idCounter = new AtomicInteger(0);
    protected boolean visible = true;
    protected Pose pose;
    /**
     * The only recipient of this class's block changes and sounds; while null, playAttackSound and
     * sendBlockData return at once and setDoorOpen returns null.
     */
    protected Player player = null;
    protected boolean cameraAttached = false;
    protected EntityType entityType;
    public LivingEntity livingEntity;
    public Entity sourceEntity;
    protected boolean riding;

    /**
     * Returns whatever ServiceLocator resolves for ActorBase, so this depends on how that class is
     * registered.
     */
    public static ActorBase create() {
        return ServiceLocator.resolve(ActorBase.class);
    }

    public abstract void reset();

    public abstract void setHeldItem(boolean handActive, ItemStack item);

    public abstract boolean isSpawned();

    public abstract ActorBase spawn(Location location, SkinData skin, String alias, EntityType type, String id);

    public ActorBase spawn(Location location, EntityType entityType) {
        return spawn(location, null, null, entityType, null);
    }

    /**
     * The resource string goes into the alias parameter; skin and id stay null.
     */
    public ActorBase spawn(Location location, String resource, EntityType entityType) {
        return spawn(location, null, resource, entityType, null);
    }

    public abstract void despawn();

    public abstract void moveTo(Location location);

    public abstract void playAnimation(MobAnimation animation, boolean continuous, boolean force);

    public abstract void setPose(Pose pose);

    public abstract void playAnimation(PlayerAnimation animation);

    public abstract void setDamageCause(DamageCause cause);

    public abstract void playHurtSound();

    /**
     * Passes this actor's player to the bridge as the listener, together with the location and
     * sound settings.
     */
    public void playSound(Location location, String resource, float volume, float pitch, String sourceName) {
        CinematicModeManager.getBridge().playSound(player, location, resource, volume, pitch, sourceName);
    }

    public abstract void setDying(boolean dying);

    public abstract void setState(final Location blockPos, final int state);

    /**
     * True becomes state 1 and false becomes state 0.
     */
    public void setState(final Location blockPos, final boolean state) {
        setState(blockPos, state ? 1 : 0);
    }

    public abstract void addViewer(final Player viewer);

    /**
     * The viewer is added before reset runs, so a reset already has this viewer.
     */
    public void showTo(final Player viewer, final boolean reset) {
        addViewer(viewer);
        if (reset) {
            reset();
        }
    }

    public abstract void setFireTicks(int ticks);

    public abstract void attachCamera(boolean ride);

    /**
     * Only records the flag; no method shown here reads visible.
     */
    public void setShown(boolean show) {
        this.visible = show;
    }

    public void playAttackSound() {
        if (player == null || sourceEntity == null) {
            return;
        }
        final Location loc = sourceEntity.getLocation();
        // The pitch comes from GeneralUtils.randomBetween(0.3, 0.5), so repeated swings vary
        // slightly.
        player.playSound(loc, Sound.ENTITY_PLAYER_ATTACK_SWEEP, 0.5f, GeneralUtils.randomBetween(0.3, 0.5));
    }

    public abstract void finish();

    public boolean isCameraAttached() {
        return cameraAttached;
    }

    /**
     * The temporary actor gets an empty alias, is shown to this actor's player and takes the
     * velocity before reset. Tasks.runLaterAsync then schedules its despawn with a delay of 100.
     */
    public void spawnTemporary(final Location location, final EntityType type, final Vector velocity) {
        final ActorBase tempActor = create();
        tempActor.spawn(location, null, "", type, null);
        tempActor.addViewer(player);
        tempActor.setVelocity(velocity);
        tempActor.reset();

        Tasks.runLaterAsync(tempActor::despawn, 100L);
    }

    public abstract void setVelocity(final Vector velocity);

    public abstract void setSaddled(final boolean saddled, final boolean smooth);

    /**
     * Returns the blocks whose change was sent. For a door it returns both halves when the
     * neighbouring half is also a door. For any other openable block, for a non-openable block, or
     * for a door whose other half is missing, it returns the single block. The change reaches the
     * viewer only through sendBlockChange, and nothing here calls setBlockData.
     */
    public Block[] setDoorOpen(final Location blockPos, final boolean open) {
        if (player == null) {
            return null;
        }
        final Block block = blockPos.getBlock();
        if (!(block.getBlockData() instanceof Openable)) {
            return new Block[]{block};
        }
        final Openable data = (Openable) block.getBlockData();
        data.setOpen(open);
        player.sendBlockChange(blockPos, data);
        // A door's half decides where the partner half is. For example, with the top half at y=65,
        // the block at y=64 is checked and opened to match.
        if (block.getBlockData() instanceof Door) {
            final Door door = (Door) block.getBlockData();
            if (door.getHalf() == Bisected.Half.TOP) {
                final Location under = block.getRelative(BlockFace.DOWN).getLocation();
                if (under.getBlock().getBlockData() instanceof Door) {
                    final Door underDoor = (Door) under.getBlock().getBlockData();
                    underDoor.setOpen(open);
                    player.sendBlockChange(under, underDoor);
                    return new Block[]{block, under.getBlock()};
                }
            } else {
                final Location above = block.getRelative(BlockFace.UP).getLocation();
                if (above.getBlock().getBlockData() instanceof Door) {
                    final Door aboveDoor = (Door) above.getBlock().getBlockData();
                    aboveDoor.setOpen(open);
                    player.sendBlockChange(above, aboveDoor);
                    return new Block[]{block, above.getBlock()};
                }
            }
        }
        // Covers both an openable block that is not a door and a door whose other half is not a
        // door.
        return new Block[]{block};
    }

    public void sendBlockData(final Location blockPos, final BlockData data) {
        if (player == null) {
            return;
        }
        // Client-only: only this player sees the data, and the world's block is not changed here.
        player.sendBlockChange(blockPos, data);
    }

    /**
     * Gives the lowercase slot names used for equipment, and null for any slot the switch does not
     * list.
     */
    public static String slotName(final EquipmentSlot slot) {
        switch (slot) {
            case HAND:
                return "mainhand";
            case OFF_HAND:
                return "offhand";
            case FEET:
                return "feet";
            case LEGS:
                return "legs";
            case CHEST:
                return "chest";
            case HEAD:
                return "head";
            default:
                return null;
        }
    }
}
