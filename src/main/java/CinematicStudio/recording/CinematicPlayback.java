/*
 * Plays a cinematic for one viewer through four loops. A tick timer stops playback at the duration
 * or when the viewer is offline or dead, and a camera loop on a pooled thread animates between
 * root-row camera nodes. Two more tick timers step every other row one index per tick, one
 * starting actor replays and one executing the other node types. start hides players in both
 * directions and, when camera nodes exist, saves location, speed and a level callback before
 * entering cinematic mode. stopPlayback undoes this, cancels the loops, restores replay blocks and
 * runs end commands twenty ticks later.
 */
package CinematicStudio.recording;

import com.google.common.collect.Iterables;

import dev.lone.CinematicStudio.Main;
import dev.lone.CinematicStudio.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.scheduler.BukkitTask;

public class CinematicPlayback implements Listener
{
    /**
     * The base movement speed given to the viewer while the camera row plays, replaced by
     * originalSpeed in stopPlayback.
     */
    public static final double BASE_MOVEMENT_SPEED = 0.08000000149011612;

    /**
     * Shared by all playbacks, and each camera loop holds one thread until it returns or is
     * interrupted through cameraFuture.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final Player viewer;
    private final Cinematic cinematic;
    /**
     * Counts runs of the duration timer and is compared with getDurationTicks.
     */
    private final AtomicInteger tickCounter = new AtomicInteger(0);
    BukkitTask durationTask = null;
    private Future<?> cameraFuture = null;
    BukkitTask recordingTask = null;
    BukkitTask nodeTask = null;
    /**
     * The root-row key the camera loop is on. It is stepped by the 50 ms accumulator and also by
     * one per frame while it passes camera nodes that have no next node.
     */
    private int timelineTick = 0;
    /**
     * Milliseconds of frames since the last timeline step, reset to zero on each step.
     */
    private int stepAccumulator = 0;
    /**
     * Camera frame delay in milliseconds; values read from nodes go through nearestDivisorOf50(n).
     */
    private int frameDelay = 15;
    private CameraNode currentNode;
    private CameraNode previousNode;
    private PathPlayback activeMover;
    /**
     * Created only when the root row has nodes, which is why stopPlayback checks it for null.
     */
    private FakeVehicleTracker fakeVehicle;
    private Object savedState;
    private Location originalLocation;
    private Runnable onEnd;
    /**
     * Stays null when there is no camera row, so stopPlayback skips the speed restore.
     */
    private Double originalSpeed;
    private AttributeInstance speedAttribute;
    /**
     * Every player hidden from the viewer and from whom the viewer is hidden. Joins add to it,
     * other players' quits remove from it, and stopPlayback shows each entry again.
     */
    private final List<Player> hiddenPlayers = new ArrayList<>();
    /**
     * Added to and pruned by the async recording timer and iterated by stopPlayback, hence the
     * synchronized wrapper.
     */
    private final List<ReplaySession> actorRecordings = Collections.synchronizedList(new ArrayList<>());

    CinematicPlayback(Player viewer, Cinematic cinematic)
    {
        this.viewer = viewer;
        this.cinematic = cinematic;
    }

    public void start(Runnable onEnd)
    {
        // Registers first, so CinematicManager maps the viewer to this playback before any loop
        // can call stop.
        CinematicManager.register(this);
        this.onEnd = onEnd;
        // Handlers receive events for every player, so each one compares against the viewer before
        // acting.
        Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
        // Queued like the showing in stopPlayback, so a playback stopped on this tick shows its players first.
        Tasks.runSync(() ->
        {
            for (Player onlinePlayer : Bukkit.getOnlinePlayers())
            {
                hiddenPlayers.add(onlinePlayer);
                viewer.hidePlayer(Main.getInstance(), onlinePlayer);
                onlinePlayer.hidePlayer(Main.getInstance(), viewer);
            }
        });
        // Stops the playback once the duration is reached or the viewer is gone.
        durationTask = Tasks.runTimerAsync(runnable ->
        {
            tickCounter.incrementAndGet();
            if (viewer.isOnline() && !viewer.isDead())
            {
                // For example, with a duration of 100 the 100th run calls stop, about five seconds
                // at 20 ticks per second.
                if (tickCounter.get() >= cinematic.getDurationTicks())
                {
                    stop();
                }
                return;
            }
            stop();
        }, 1L, 1L);

        // Without a root row none of the camera setup runs, and only the other rows play.
        TreeMap<Integer, AbstractNode> cameraRow = cinematic.getRootRow();
        if (cameraRow != null && !cameraRow.isEmpty())
        {
            // These steps run only in the camera branch, and stopPlayback reverses them only when
            // shuttingDown is false.
            PacketSenderService.getSender().setCounterEnabled(viewer, false);
            CinematicModeManager.getBridge().addMoveHandler(viewer);
            // Cloned before entering cinematic mode, so the teleport back returns to where the
            // viewer stood beforehand.
            this.originalLocation = viewer.getLocation().clone();
            CinematicModeManager.enterCinematicMode(viewer);
            // The callback is kept before clearing so stopPlayback can set it back, even during
            // shutdown.
            savedState = NmsHolder.getBridge().getLevelCallback(viewer);
            NmsHolder.getBridge().clearLevelCallback(viewer);
            speedAttribute = viewer.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED);
            assert this.speedAttribute != null;
            this.originalSpeed = this.speedAttribute.getBaseValue();
            this.speedAttribute.setBaseValue(BASE_MOVEMENT_SPEED);
            fakeVehicle = new FakeVehicleTracker(viewer);
            CinematicModeManager.getBridge().resetAbilities(viewer);
            Tasks.runSync(() ->
            {
                if (CosmeticsSuppressor.hasInstance())
                {
                    CosmeticsSuppressor.getInstance().unequipCosmetics(viewer);
                }
                equipCameraHelmet();
            });

            // The timeline starts at the first camera key. For example, a first node at key 40
            // makes the loop begin at 40, skipping empty ticks.
            Map.Entry<Integer, AbstractNode> first = Iterables.getFirst(cameraRow.entrySet(), null);
            if (first != null)
            {
                timelineTick = first.getKey();
            }

            // The loop returns as soon as timelineTick reaches this key, before looking up the
            // node stored there.
            Map.Entry<Integer, AbstractNode> last = Iterables.getLast(cameraRow.entrySet());
            cameraFuture = executor.submit(() ->
            {
                try
                {
                    // A pooled thread can start this before submit has returned the future.
                    while (cameraFuture == null || !cameraFuture.isCancelled())
                    {
                        try
                        {
                            if (timelineTick >= last.getKey())
                            {
                                if (Settings.debug)
                                {
                                    Main.getInstance().getLogger().info("Camera tick is > than last camera entry, stopping.");
                                }
                                if (cameraFuture != null)
                                {
                                    // Cancels its own future so the loop condition also sees it as
                                    // finished. Playback itself keeps running until the duration
                                    // timer or an event calls stop.
                                    cameraFuture.cancel(true);
                                }
                                return;
                            }

                            // While a mover is animating, no node lookup happens, but the timeline
                            // still steps through the accumulator. Nodes at ticks passed during an
                            // animation are therefore not read.
                            if (activeMover != null)
                            {
                                // A false return means the animation ended, and the next frame
                                // looks up the node at the current timelineTick.
                                if (!activeMover.tick(frameDelay))
                                {
                                    activeMover = null;
                                    Main.getInstance().getLogger().info("Finished animating camera node.");
                                }
                            }
                            else
                            {
                                AbstractNode node = cameraRow.get(timelineTick);
                                if (node != null)
                                {
                                    // Any non-camera node in the root row ends the whole playback.
                                    if (node.type != NodeType.CAMERA)
                                    {
                                        Main.getInstance().getLogger().severe("ERROR: somehow your camera nodes (row 0) contain a node which is not of CAMERA type: " + node.type);
                                        Main.getInstance().getLogger().severe("Probably you manually edited the file.");
                                        Main.getInstance().getLogger().severe("Move your manually added camera nodes into the row 0.");
                                        stop();
                                        return;
                                    }
                                    // The previous node is kept only to detect a switch out of
                                    // SPECTATOR_TELEPORT mode.
                                    previousNode = currentNode;
                                    currentNode = (CameraNode) node;
                                    frameDelay = currentNode.getInterpolationFrequency();
                                    // For example, a frequency of 20 becomes 10, and 30 becomes
                                    // 25.
                                    frameDelay = nearestDivisorOf50(frameDelay);
                                    // True picks a boat for the vehicle, and any other mode picks
                                    // a zombie.
                                    fakeVehicle.setBoat(currentNode.getMode() == CameraMode.SPECTATOR_TELEPORT);
                                    // Leaving spectator-teleport mode calls update, which spawns
                                    // the vehicle when no camera is attached and then attaches the
                                    // camera.
                                    if (previousNode != null && previousNode.getMode() == CameraMode.SPECTATOR_TELEPORT && currentNode.getMode() != CameraMode.SPECTATOR_TELEPORT)
                                    {
                                        fakeVehicle.update();
                                    }

                                    // With no next node there is nothing to animate. continue
                                    // moves one tick ahead at once, skipping both the accumulator
                                    // and the sleep.
                                    if (currentNode.getNext() == null)
                                    {
                                        ++timelineTick;
                                        continue;
                                    }
                                    if (currentNode.getInterpolation() == Interpolation.SMOOTH)
                                    {
                                        activeMover = new CatmullRomPlayback(viewer, frameDelay, fakeVehicle, currentNode);
                                    }
                                    else
                                    {
                                        activeMover = new LinearPlayback(viewer, frameDelay, fakeVehicle, currentNode);
                                    }
                                    // A false return means the mover had nothing to play, so it is
                                    // dropped at once.
                                    if (!activeMover.advanceOrFinish())
                                    {
                                        activeMover = null;
                                    }
                                }
                            }

                            // Advance the timeline once per 50 ms of frames.
                            if (stepAccumulator >= 50)
                            {
                                ++timelineTick;
                                stepAccumulator = 0;
                            }
                            // For example, with frameDelay 10 the accumulator reads 0, 10, 20, 30
                            // and 40, and on the sixth frame it reaches 50. That is one timeline
                            // step every five frames, or every 50 ms.
                            stepAccumulator += frameDelay;
                        }
                        catch (Throwable e)
                        {
                            // stop cancels cameraFuture with interruption, so the following sleep
                            // throws InterruptedException and the loop exits through the outer
                            // catch.
                            Main.logger.error("Failed to tick cinematic camera.", e);
                            stop();
                        }

                        // Also the point where cancel(true) from stopPlayback interrupts the
                        // thread and ends the loop.
                        Thread.sleep(frameDelay);
                    }
                }
                catch (InterruptedException ignored)
                {
                }
            });
        }
        else
        {
            if (Settings.debug)
            {
                Main.getInstance().getLogger().warning("This animation has no camera nodes. Is it a dynamic cutscene?");
            }
        }


        // Each row has its own index, which starts at 0 and rises by one on every run whether or
        // not a node exists. For example, a node at key 40 plays on the 41st run.
        LinkedHashMap<Integer, Integer> timelineRowsTimeRowIndex = new LinkedHashMap<>();
        cinematic.getTimelineRows().forEach((timelineIndex, timelineRow) -> timelineRowsTimeRowIndex.put(timelineIndex, 0));
        recordingTask = Tasks.runTimerAsync(runnable ->
        {
            try
            {
                cinematic.getTimelineRows().forEach((timelineIndex, timeline) ->
                {
                    // We played the first row already.
                    if (timelineIndex == Cinematic.ROOT_ROW_INDEX)
                    {
                        return;
                    }

                    // The index is advanced before the lookup, so it stays in step with the timer
                    // even when the lookup finds nothing.
                    Integer tlIndex = timelineRowsTimeRowIndex.get(timelineIndex);
                    timelineRowsTimeRowIndex.put(timelineIndex, tlIndex + 1);
                    AbstractNode node = timeline.get(tlIndex);
                    if (node == null)
                    {
                        return;
                    }

                    if (node.type == NodeType.ACTOR_RECORDING)
                    {
                        ActorRecordingNode arNode = (ActorRecordingNode) node;
                        // playFor can return null, in which case nothing is tracked. A started
                        // session is ticked at once so its first frame plays on this run.
                        ReplaySession playback = arNode.playFor(viewer);
                        if (playback != null)
                        {
                            actorRecordings.add(playback);
                            playback.playTick();
                        }
                    }
                });

                // Sessions whose playTick returns false are dropped and receive no further ticks.
                actorRecordings.removeIf(playback -> !playback.playTick());
            }
            catch (Throwable e)
            {
                Main.logger.error("Failed to tick cinematic actor recordings.", e);
            }

        }, 1L, 1L);

        // A separate index map, stepped exactly like the replay timer, so node execution and
        // replays on the same key happen on the same run.
        LinkedHashMap<Integer, Integer> timelineRowsNodeRowIndex = new LinkedHashMap<>();
        cinematic.getTimelineRows().forEach((timelineIndex, timelineRow) -> timelineRowsNodeRowIndex.put(timelineIndex, 0));

        nodeTask = Tasks.runTimerAsync(runnable ->
        {
            try
            {
                cinematic.getTimelineRows().forEach((timelineIndex, timeline) ->
                {
                    // We played the first row already.
                    if (timelineIndex == Cinematic.ROOT_ROW_INDEX)
                    {
                        return;
                    }
                    AbstractNode node = null;
                    try
                    {
                        Integer tlIndex = timelineRowsNodeRowIndex.get(timelineIndex);
                        timelineRowsNodeRowIndex.put(timelineIndex, tlIndex + 1);
                        node = timeline.get(tlIndex);
                        if (node == null)
                        {
                            return;
                        }

                        // Actor recordings are skipped here because the replay timer already
                        // started them.
                        if (node.type != NodeType.ACTOR_RECORDING)
                        {
                            node.execute(viewer);
                        }
                    }
                    catch (Throwable e)
                    {
                        // Caught per node, so one failing node does not keep the remaining rows
                        // from running this tick.
                        Main.logger.error("Failed to tick cinematic node " + (node != null ? node.type : "(var is null)"), e);
                    }
                });
            }
            catch (Throwable e)
            {
                Main.logger.error("Failed to tick cinematic nodes.", e);
            }
        }, 1L, 1L);
    }

    private void equipCameraHelmet()
    {
        // The pumpkin wins when both flags are set, and with neither set no helmet is applied.
        if (cinematic.usePumpkinHelmet)
        {
            CinematicModeManager.getBridge().setCustomItemModel(viewer, Material.CARVED_PUMPKIN, Settings.pumpkinHelmetModel, Settings.pumpkinHelmetModelData);
        }
        else if (cinematic.useWanderingTraderEggHelmet)
        {
            CinematicModeManager.getBridge().setCustomItemModel(viewer, Material.WANDERING_TRADER_SPAWN_EGG, Settings.traderEggHelmetModel, Settings.traderEggHelmetModelData);
        }
    }

    /**
     * Returns the largest divisor of 50 that is not above t, one of 1, 2, 5, 10, 25 or 50, and any
     * t from 50 up gives 50. For example, 7 gives 5, and zero or a negative value gives 10.
     */
    private static int nearestDivisorOf50(int t)
    {
        if (t <= 0) return 10;
        int d = t;
        while (50 % d != 0)
        {
            d--;
            if (d <= 0) return 10;
        }
        return d;
    }

    public void stop()
    {
        stopPlayback(false, true);
    }

    public void stopPlayback(boolean shuttingDown, boolean teleportBack)
    {
        // Unregistered first, so isInCinematic is already false for the rest of the teardown.
        CinematicManager.unregister(this);

        HandlerList.unregisterAll(this);

        if (durationTask != null)
        {
            durationTask.cancel();
        }

        if (recordingTask != null)
        {
            recordingTask.cancel();
        }

        if (nodeTask != null)
        {
            nodeTask.cancel();
        }

        // Interruption wakes the camera thread from its sleep so it exits without waiting a frame.
        if (cameraFuture != null)
        {
            cameraFuture.cancel(true);
        }

        // Replay blocks are restored even during shutdown.
        actorRecordings.forEach(ReplaySession::restoreBlocks);

        if (savedState != null)
        {
            NmsHolder.getBridge().setLevelCallback(viewer, savedState);
        }

        // During shutdown the vehicle, packet counter, move handler, visibility, speed, onEnd
        // callback and cosmetics are all left as they are.
        if (!shuttingDown)
        {
            if (fakeVehicle != null)
            {
                fakeVehicle.despawn();
            }
            PacketSenderService.getSender().setCounterEnabled(viewer, true);
            CinematicModeManager.getBridge().removeMoveHandler(viewer);
            CinematicModeManager.getBridge().refreshPlayerState(viewer);
            CinematicModeManager.getBridge().resendEquipment(viewer);
            Tasks.runSync(() ->
            {
                for (Player hiddenPlayer : hiddenPlayers)
                {
                    viewer.showPlayer(Main.getInstance(), hiddenPlayer);
                    hiddenPlayer.showPlayer(Main.getInstance(), viewer);
                }
            });
            CinematicModeManager.exitCinematicMode(viewer);

            // Handlers were unregistered at the start, so this teleport does not reach onTeleport.
            // teleportBack is false only when called from onDisable.
            if (teleportBack && originalLocation != null)
            {
                Tasks.runSync(() -> viewer.teleport(originalLocation));
            }
            // speedAttribute is set only together with originalSpeed, so the null check covers
            // both.
            if (originalSpeed != null)
            {
                speedAttribute.setBaseValue(this.originalSpeed);
            }
            if (onEnd != null)
            {
                Tasks.runSync(onEnd);
            }
            Tasks.runSync(() ->
            {
                if (CosmeticsSuppressor.hasInstance())
                {
                    CosmeticsSuppressor.getInstance().restoreCosmetics(viewer);
                }
            });
        }

        // Runs twenty ticks later even during shutdown, replacing {player} with the viewer's name.
        // For example, "say hi {player}" becomes "say hi " followed by the name, and player
        // commands run as the viewer.
        Tasks.runLater(() ->
        {
            for (String consoleCommand : cinematic.consoleCommands)
            {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), consoleCommand.replace("{player}", viewer.getName()));
            }
            for (String playerCommand : cinematic.playerCommands)
            {
                Bukkit.dispatchCommand(viewer, playerCommand.replace("{player}", viewer.getName()));
            }
        }, 20L);
    }

    /**
     * Any teleport of the viewer ends the playback, and stop then teleports back to the saved
     * location.
     */
    @EventHandler
    private void onTeleport(PlayerTeleportEvent event)
    {
        if (viewer == event.getPlayer())
        {
            stop();
        }
    }

    @EventHandler
    private void onWorldChange(PlayerChangedWorldEvent event)
    {
        if (viewer == event.getPlayer())
        {
            stop();
        }
    }

    @EventHandler
    private void onQuit(PlayerQuitEvent event)
    {
        if (viewer == event.getPlayer())
        {
            stop();
        }

        // Another player's quit shows that player again and stops tracking them, so stopPlayback
        // skips them later.
        viewer.showPlayer(Main.getInstance(), event.getPlayer());
        hiddenPlayers.remove(event.getPlayer());
    }

    @EventHandler()
    private void onDeath(PlayerDeathEvent event)
    {
        if (viewer == event.getEntity())
        {
            stop();
        }
    }

    /**
     * All damage to the viewer is cancelled. Fire, fire-tick and lava causes also clear the fire
     * ticks so the viewer stops burning.
     */
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    private void onDamage(EntityDamageEvent event)
    {
        if (viewer == event.getEntity())
        {
            event.setCancelled(true);
            if (event.getCause() == DamageCause.FIRE || event.getCause() == DamageCause.FIRE_TICK || event.getCause() == DamageCause.LAVA)
            {
                event.getEntity().setFireTicks(0);
            }
        }
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    private void onJoin(PlayerJoinEvent event)
    {
        // Newly joined players are hidden in both directions and tracked so stopPlayback shows
        // them again.
        viewer.hidePlayer(Main.getInstance(), event.getPlayer());
        event.getPlayer().hidePlayer(Main.getInstance(), viewer);
        hiddenPlayers.add(event.getPlayer());
    }

    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGHEST)
    private void onInventoryClick(InventoryClickEvent event)
    {
        // The click is cancelled and the inventory closed. The helmet is reapplied two ticks
        // later, after the client has handled the close.
        if (viewer == event.getWhoClicked())
        {
            event.setCancelled(true);
            viewer.closeInventory();
            Tasks.runLater(this::equipCameraHelmet, 2L);
        }
    }

    public Player getPlayer()
    {
        return viewer;
    }
}
