/*
 * Records one player's performance into per-tick action lists. startRecording registers a recorder
 * for the player, and beginCapture saves the start position and each occupied equipment slot.
 * beginCapture then creates the pose tracker and listener that feed addAction and addBlockAction.
 * Each action goes into the list for the current value of tick, and block changes also keep the
 * block's earlier data. saveRecording copies the lists into a snapshot and saves it under the
 * recorder's name. It then teleports the player back and writes the kept block data back into the
 * world.
 */
package CinematicStudio.recording;

import dev.lone.CinematicStudio.Main;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import lonelibs.dev.lone.fastnbt.nms.nbt.NItem;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Records player actions.
 */
public class ActorRecorder
{
    /**
     * Contain currently recording actors.
     */
    public static final Map<Player, ActorRecorder> activeRecordings = Collections.synchronizedMap(new HashMap<>());
    private final String name;
    final Player player;
    private final World world;
    private final Location startLocation;
    final AtomicInteger tick = new AtomicInteger(0);
    /**
     * Block data to write back when saving. Breaks and places keep the first entry of a block.
     */
    private final Map<Block, BlockData> replacedBlocks = new HashMap<>();
    /**
     * Set in beginCapture and stored in the snapshot. startLocation is taken in the constructor
     * and is only used for the teleport back after saving.
     */
    private Location startPos;
    public final Map<EquipmentSlot, String> equipment = new LinkedHashMap<>();
    public final Int2ObjectMap<LinkedList<Action>> actions = new Int2ObjectOpenHashMap<>();

    public ActorRecorder(Player player, String name)
    {
        this.player = player;
        this.world = player.getWorld();
        this.startLocation = player.getLocation();
        this.name = name;
    }

    public void beginCapture()
    {
        startPos = player.getLocation();
        EntityEquipment equipment = player.getEquipment();
        if (equipment != null)
        {
            for (EquipmentSlot slot : EquipmentSlot.values())
            {
                // The BODY slot is matched by name and left out of the saved equipment.
                if (slot.toString().equals("BODY"))
                {
                    continue;
                }
                ItemStack item = equipment.getItem(slot);
                // Empty slots are skipped, so the map holds only slots that have an item, keyed in
                // EquipmentSlot order.
                if (item.getType() == Material.AIR)
                {
                    continue;
                }
                this.equipment.put(slot, NItem.of(item).toString());
            }
        }

        ActorPoseTracker poseTracker = new ActorPoseTracker(this);
        new ActorRecordingListener(this, player, poseTracker);
    }

    public static void startRecording(Player player, String name)
    {
        // A clash is resolved once with a timestamp suffix, for example "intro" becomes "intro_"
        // followed by the current milliseconds. The new name is not checked again.
        if(ActorRecording.exists(name))
        {
            Main.logger.warn("Actor recording already exists: " +name);
            name = name +"_" +System.currentTimeMillis();
            Main.logger.warn("Another name will be used to avoid losing data: " +name);
        }

        ActorRecorder recorder = new ActorRecorder(player, name);
        // Registering replaces any earlier recorder mapped to the same player.
        activeRecordings.put(player, recorder);
        recorder.beginCapture();
    }

    public void addAction(Action action)
    {
        this.actions.computeIfAbsent(tick.get(), k -> new LinkedList<>()).add(action);
        if (action instanceof BlockBreakAction breakAction)
        {
            Block block = breakAction.pos.getBlock(world);
            // Reads the block's data before the break reaches the world. putIfAbsent keeps the
            // first entry, so breaking the same block twice still restores its original state.
            replacedBlocks.putIfAbsent(block, block.getBlockData());
        }
        else if (action instanceof BlockPlaceAction)
        {
            // Place actions need the block's prior BlockState, which only addBlockAction receives.
            throw new RuntimeException("Wtf? You should call add(ActorRecording.ActionPlaceBlock, BlockState) instead in this case.");
        }
    }

    public void saveRecording()
    {
        ActorSnapshot snapshot = new ActorSnapshot(startPos, tick.get());
        snapshot.setEquipment(this.equipment);
        actions.forEach((t, actions) ->
        {
            snapshot.getActions().put(t, GeneralUtils.listToArray(actions, Action.class));
        });
        ActorRecording.create(name, snapshot).save();
        player.teleport(startLocation);
        // Runs after the recording is saved, so the world is reset only once the data is written.
        replacedBlocks.forEach(Block::setBlockData);
        replacedBlocks.clear();
    }

    public void addBlockAction(BlockPlaceAction action, BlockState state)
    {
        this.actions.computeIfAbsent(tick.get(), k -> new LinkedList<>()).add(action);
        // The passed state supplies the data to restore, and as with breaks the first entry for a
        // block wins.
        this.replacedBlocks.putIfAbsent(action.pos.getBlock(world), state.getBlockData());
    }


}
