/*
 * Records one player's actions into an ActorRecorder session while a recording is active. The
 * constructor starts a repeating task that captures the pose and advances the session's tick
 * counter, then registers this object for events. Each handler ignores events from any other
 * player and turns the rest into action objects passed to the session. Recording ends through
 * stop, which is reached by a world change, a quit, a right click outside the player's own
 * inventory, a sneak and jump together, or a delayed call after death. stop tears down the task
 * and the listener before saving, so no action arrives after the save.
 */
package CinematicStudio.recording;

import dev.lone.CinematicStudio.Main;
import dev.lone.CinematicStudio.Messages;

import org.bukkit.Bukkit;
import org.bukkit.FluidCollisionMode;
import org.bukkit.GameEvent;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Statistic;
import org.bukkit.block.Block;
import org.bukkit.block.data.Openable;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerAnimationEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerStatisticIncrementEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.event.world.GenericGameEvent;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.RayTraceResult;
import org.bukkit.util.Vector;

public class ActorRecordingListener
    implements Listener
{

    /**
     * The recorded actor; every handler compares against it by reference, so only events for this
     * exact Player object are recorded.
     */
    private final Player player;
    private final BukkitTask tickTask;
    private final DoubleActionDetector actionDetector;
    private final ActorRecorder session;
    private boolean stopped;

    public ActorRecordingListener(ActorRecorder session, Player player, ActorPoseTracker poseTracker){
        this.session = session;
        this.player = player;
        // A sneak and a jump close together end the recording through stop.
        this.actionDetector = new DoubleActionDetector(this.player, this::stop);
        // With arguments 1 and 1 the task starts after one period and repeats every period; each
        // run captures the pose first and then advances the session's shared atomic tick counter.
        this.tickTask = Tasks.runTimer(task -> {
            poseTracker.capture();
            session.tick.incrementAndGet();
        }, 1, 1);

        // Handlers receive events only from this point; stop undoes it with unregisterAll.
        Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
        Messages.send(player, "editor-record-actor-stop-guide");
        player.setGameMode(GameMode.SURVIVAL);
        player.setHealth(player.getMaxHealth());
    }

    private void stop()
    {
        // The stop planned after a death may come after another stop.
        if (stopped) {
            return;
        }
        stopped = true;
        // Cancelled first so that no pose capture or tick increment happens after the save.
        if (tickTask != null) {
            tickTask.cancel();
        }
        // Unregistered before saving so that no handler can add an action while the recording is
        // being written.
        HandlerList.unregisterAll(this);
        session.saveRecording();
        // The player leaves the shared activeRecordings collection only after the save has run.
        ActorRecorder.activeRecordings.remove(player);
        Messages.send(player, "editor-record-actor-stopped-recording");
    }

    @EventHandler
    private void onChangedWorld(PlayerChangedWorldEvent e){
        Player player = e.getPlayer();
        if(this.player != player){
            return;
        }

        Messages.send(player, "editor-record-actor-teleported-during-recording");
        this.stop();
    }

    @EventHandler
    private void onToggleSneak(PlayerToggleSneakEvent e){
        Player player = e.getPlayer();
        if(this.player != player){
            return;
        }

        actionDetector.registerSneak();
    }

    @EventHandler
    private void onInventoryClick(InventoryClickEvent e) {
        HumanEntity whoClicked = e.getWhoClicked();
        if(player != whoClicked){
            return;
        }
        // Right click outside the player's own inventory with an empty cursor stops the recording
        if (e.getClick() == ClickType.RIGHT && (e.getSlotType() == InventoryType.SlotType.OUTSIDE && (e.getCursor() == null || e.getCursor().getType() == Material.AIR))
            && e.getClickedInventory() == null && e.getInventory().getType() == InventoryType.CRAFTING)
        {
            this.stop();
        }
    }

    @EventHandler
    private void onQuit(PlayerQuitEvent e) {
        Player player = e.getPlayer();

        if(this.player != player){
            return;
        }

        Messages.sendFormatted(player, "editor-record-actor-quit-during-recording", player.getName());
        this.stop();
    }

    @EventHandler
    public void onStatisticIncrement(PlayerStatisticIncrementEvent e) {
        Player player = e.getPlayer();
        if(this.player != player){
            return;
        }

        if (e.getStatistic() == Statistic.JUMP) {
            // Registering the jump may itself run stop; a true result means the sneak matched, so
            // the recording has already ended by the time this returns.
            boolean isSneakJump = this.actionDetector.registerJump();
            if(!isSneakJump){
                return;
            }
            // Put the player back on the block below the jump
            RayTraceResult traceResult = player.getWorld().rayTrace(player.getLocation(), new Vector(0, -1, 0), 2, FluidCollisionMode.ALWAYS, true, 1, null);
            if (traceResult != null && traceResult.getHitBlock() != null)
            {
                player.teleport(traceResult.getHitBlock().getLocation().add(0.0, 1.0, 0.0));
            }
        }
    }

    @EventHandler
    private void onMove(PlayerMoveEvent e){
        Player player = e.getPlayer();
        if(this.player != player){
            return;
        }
        // A null destination leaves nothing to record.
        if(e.getTo() == null){
            return;
        }
        // Location equality includes yaw and pitch, so turning the head without walking still
        // records a MoveAction; only a fully unchanged location is skipped.
        if(e.getFrom().equals(e.getTo())){
            return;
        }
        this.session.addAction(new MoveAction(player));
    }

    @EventHandler
    private void onBlockPlace(BlockPlaceEvent e){
        Player p = e.getPlayer();
        if(player != p){
            return;
        }
        // The replaced state travels with the action, so the session also holds what the block was
        // before the placement.
        this.session.addBlockAction(new BlockPlaceAction(e.getBlockPlaced()), e.getBlockReplacedState());
    }

    @EventHandler
    private void onBlockBreak(BlockBreakEvent e){
        Player p = e.getPlayer();
        if(player != p){
            return;
        }
        this.session.addAction(new BlockBreakAction(e.getBlock()));
    }

    @EventHandler
    private void onAnimation(PlayerAnimationEvent e){
        Player player = e.getPlayer();
        if(this.player != player){
            return;
        }
        this.session.addAction(new PlayerAnimationPacketAction(e.getAnimationType()));
    }

    @EventHandler
    private void onGameEvent(GenericGameEvent e){
        // The pattern match also rejects events with a null entity or a non-player entity.
        if(!(e.getEntity() instanceof Player p)){
            return;
        }
        if(this.player != p){
            return;
        }
        // Only container open and close game events are recorded; all other game events are
        // dropped.
        if(e.getEvent() == GameEvent.CONTAINER_OPEN){
            this.session.addAction(new ContainerOpenCloseAction(e.getLocation(), true));
        }else if(e.getEvent() == GameEvent.CONTAINER_CLOSE){
            this.session.addAction(new ContainerOpenCloseAction(e.getLocation(), false));
        }
    }

    @EventHandler
    private void onInteract(PlayerInteractEvent e){
        if(this.player != e.getPlayer()){
            return;
        }
        Block block = e.getClickedBlock();
        if(block == null){
            return;
        }
        // The interact event arrives before the block toggles, so the recorded state is the
        // opposite of the current one; for example, clicking a closed door records true, meaning
        // open.
        if(block.getBlockData() instanceof Openable o){
            this.session.addAction(new BlockOpenCloseAction(block.getLocation(), !o.isOpen()));
        }
    }

    @EventHandler
    private void onProjectileLaunch(ProjectileLaunchEvent e){
        // Only projectiles shot by this player count; any other shooter, including a null one,
        // falls to the else branch.
        if(e.getEntity().getShooter() instanceof Player p){
            if(this.player != p){
                return;
            }
        }else{
            return;
        }

        this.session.addAction(new ProjectileLaunchAction(e.getEntity(), e.getLocation(), e.getEntityType()));
    }

    @EventHandler
    private void onEntityDamage(EntityDamageEvent e){
        if(!(e.getEntity() instanceof Player p)){
            return;
        }
        if(this.player != p){
            return;
        }
        // Only the cause of the damage is recorded, not the amount.
        this.session.addAction(new HurtAction(e.getCause()));
    }

    @EventHandler
    private void onDeath(PlayerDeathEvent e){
        if(this.player != e.getEntity()){
            return;
        }
        this.session.addAction(new DeadAction(true));
        // The delay of 40 is longer than the respawn's delay of 2, so the respawn and the teleport
        // run before the recording is saved.
        Tasks.runLater(this::stop, 40);
        // Cloned now because respawning moves the player; the teleport then returns them to the
        // spot where they died.
        Location loc = this.player.getLocation().clone();
        Tasks.runLater(() -> {
            this.player.spigot().respawn();
            this.player.teleport(loc);
        }, 2);
    }
}
