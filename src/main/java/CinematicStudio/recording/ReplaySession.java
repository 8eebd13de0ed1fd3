/*
 * Replays a recorded actor for one player. The constructor spawns a fake actor visible to that
 * player and dresses it, then each playTick call applies that tick's recorded actions. Block
 * changes are sent only to the viewing player, and the affected blocks are remembered. When
 * playback ends, restoreBlocks despawns the actor and resends the real block data.
 */
package CinematicStudio.recording;

import dev.lone.CinematicStudio.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class ReplaySession {
    private final Player player;
    private final World world;
    private final ActorRecording recording;
    private int tickIndex = 0;
    /**
     * Blocks whose client view changed during the replay; the same block can be added more than
     * once.
     */
    private final List<Block> changedBlocks = new ArrayList<>();
    private final ActorBase actor;
    private boolean restored;

    public ReplaySession(Player p, ActorRecording recording) {
        this.player = p;
        this.world = p.getWorld();
        this.recording = recording;
        this.actor = ActorBase.create();
        this.actor.addViewer(p);
        this.actor.spawn(recording.getRecording().getLocation(), recording.getRecording().getAppearance(), recording.getRecording().getName(), recording.getRecording().getType(), null);
        recording.getRecording().applyEquipment(actor);
        this.actor.reset();
    }

    public boolean playTick() {
        // Compares the old tickIndex, then reads actions with the incremented one. With a delay of
        // 3, calls read ticks 1 to 4 and the fifth call restores and returns false; tick 0 is
        // never read.
        if (tickIndex++ > recording.getRecording().getDelay()) {
            restoreBlocks();
            return false;
        }

        Action[] actions = recording.getRecording().getActions().get(tickIndex);
        // A null entry means no actions were recorded for this tick.
        if (actions != null)
            for (Action a : actions) {
                if (a instanceof MoveAction move) {
                    if (Settings.debug) {
                        GeneralUtils.spawnDust(player, move.pos.toLocation(world), Color.RED, 1.0f, true);
                    }
                    actor.moveTo(move.pos.toLocation(world));
                } else if (a instanceof BlockBreakAction blockBreak) {
                    // A break sends air only to this player; the real block is untouched and is
                    // recorded for restoring.
                    player.sendBlockChange(blockBreak.pos.toLocation(world), ActorRecording.AIR_DATA);
                    changedBlocks.add(blockBreak.pos.getBlock(world));
                } else if (a instanceof BlockPlaceAction blockPlace) {
                    actor.sendBlockData(
                            blockPlace.pos.toLocation(world),
                            Bukkit.getServer().createBlockData(blockPlace.data)
                    );
                    changedBlocks.add(blockPlace.pos.getBlock(world));
                } else if (a instanceof ContainerOpenCloseAction containerToggle) {
                    actor.setState(GeneralUtils.toLocation(world, containerToggle.pos), containerToggle.value);
                } else if (a instanceof BlockOpenCloseAction doorToggle) {
                    // Door toggles may report the blocks they changed, and a null result adds
                    // nothing.
                    Block[] blocks = actor.setDoorOpen(GeneralUtils.toLocation(world, doorToggle.pos), doorToggle.value);
                    if (blocks != null) {
                        Collections.addAll(changedBlocks, blocks);
                    }
                } else if (a instanceof PlayerAnimationPacketAction animation) {
                    actor.playAnimation(animation.type);
                } else if (a instanceof HurtAction hurt) {
                    actor.setDamageCause(hurt.cause);
                } else if (a instanceof DeadAction dead) {
                    actor.setDying(dead.value);
                } else if (a instanceof SetDataFlagAction flag) {
                    actor.playAnimation(flag.flag, flag.value, true);
                } else if (a instanceof PoseAction pose) {
                    actor.setPose(pose.pose);
                } else if (a instanceof FireTicksAction fire) {
                    actor.setFireTicks(fire.fireTicks);
                } else if (a instanceof UsingItemAction itemAction) {
                    actor.setHeldItem(itemAction.value, itemAction.item);
                } else if (a instanceof ProjectileLaunchAction projectileLaunch) {
                    actor.spawnTemporary(projectileLaunch.pos.toLocation(world), projectileLaunch.type, projectileLaunch.velocity);
                } else if (a instanceof SoundAction sound) {
                    actor.playSound(sound.pos.toLocation(world), sound.key, sound.volume, sound.pitch, sound.channel);
                }
            }

        return true;
    }

    public void restoreBlocks() {
        // Guarded by restored, so repeated calls despawn and resend only once.
        if (restored) {
            return;
        }
        restored = true;

        actor.despawn();
        for (Block block : changedBlocks) {
            // Resends the server's current data for each block, replacing what the replay showed.
            player.sendBlockChange(block.getLocation(), block.getBlockData());
        }
    }
}
