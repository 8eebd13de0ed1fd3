/*
 * Writes a cinematic and an actor recording through the plug-in running in a test server, reads
 * them back by name, and compares them through their Gson JSON form. A hand-written file with an
 * unknown node type checks the load error path. The server, player and world are started once and
 * shared by every test. Files written by one test stay in the run folder for the rest.
 */
package CinematicStudio.recording;

import static org.junit.jupiter.api.Assertions.*;

import dev.lone.CinematicStudio.gson.GsonHelper;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lonelibs.dev.lone.fastnbt.nms.nbt.NItem;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Pose;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.player.PlayerAnimationType;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;
import org.joml.Vector3d;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.Console;
import standin.server.Out;
import standin.server.StandInWorld;

/**
 * Cinematic and actor recording files written and read back through the running plug-in.
 */
class FilesRoundTripTest
{
    /**
     * This run folder is also used by StartAndCommandsTest. Each class deletes it before starting
     * its server, so no earlier file is read back.
     */
    static final File RUN = new File("target/run");
    static Console console;
    static Player steve;
    static StandInWorld world;

    @BeforeAll
    static void start() throws Exception
    {
        FileUtils.deleteDirectory(RUN);
        // The player is looked up only after the server has started. Its world is kept for placing
        // blocks and spawning entities.
        console = Console.start("1.21.1", null, RUN);
        steve = Bukkit.getPlayer("Steve");
        world = (StandInWorld) steve.getWorld();
    }

    @AfterAll
    static void stop()
    {
        console.stop();
    }

    @Test
    void cinematicKeepsOneNodeOfEachType()
    {
        Cinematic cinematic = new Cinematic().setName("tour").setDurationTicks(80).setUsePumpkinHelmet(true);
        cinematic.setConsoleCommands(List.of("say {player}")).setPlayerCommands(List.of("cin stop"));
        // Two rows hold one node of each kind. Cameras sit at 0 and 40, the second an instant
        // teleport, and the actor recording, command, particle and sound nodes sit at 5, 10, 15
        // and 20 on row 1.
        NodeMap<AbstractNode> cameras = new NodeMap<>();
        NodeMap<AbstractNode> others = new NodeMap<>();
        cinematic.getTimelineRows().put(0, cameras);
        cinematic.getTimelineRows().put(1, others);
        Location at = new Location(world, 1.5, 65, -2, 90, 10);
        Cinematic.addKeyframe(cameras, new CameraNode(0, at).setMode(CameraMode.NORMAL).setInterpolation(Interpolation.LINEAR));
        Cinematic.addKeyframe(cameras, new CameraNode(40, at).setInstantTeleport(true));
        Cinematic.addKeyframe(others, new ActorRecordingNode(5, "hero"));
        Cinematic.addKeyframe(others, new CommandNode(10, "say hi", true));
        Cinematic.addKeyframe(others, new ParticleNode(15, new Vector3d(1, 2, 3), "flame", new Vector3d(0.1, 0.2, 0.3), 0.5f, 7));
        Cinematic.addKeyframe(others, new SoundNode(20, at, "entity.cow.ambient", 0.8f, 1.5f, "master"));
        cinematic.save(steve);

        // The cinematic is read back by name through CinematicManager rather than reusing the
        // object just saved.
        Cinematic read = CinematicManager.getCinematic("tour", true);
        assertEquals(rows(cinematic), rows(read));
        // Besides the row JSON, each read node must have its map key as its start tick and the
        // same class as the written node at that row and tick.
        read.getTimelineRows().forEach((row, nodes) -> nodes.forEach((tick, node) -> {
            assertEquals(tick, node.getStartTick());
            assertSame(cinematic.getTimelineRows().get(row).get(tick).getClass(), node.getClass());
        }));
        // The wandering trader helmet was never set, so false is expected. The other values are
        // the ones set above.
        assertEquals(List.of(80, true, false, List.of("say {player}"), List.of("cin stop")),
                List.of(read.getDurationTicks(), read.isUsePumpkinHelmet(), read.isUseWanderingTraderEggHelmet(), read.getConsoleCommands(), read.getPlayerCommands()));
        assertTrue(read.isFinished());
    }

    private static String rows(Cinematic c)
    {
        // Serialises the rows with the map type from MapTypeToken. Written and read cinematics go
        // through the same serialisation, so comparing the text covers every serialised node
        // field.
        return GsonHelper.gson.toJson(c.getTimelineRows(), new MapTypeToken(c).getType());
    }

    @Test
    void actorRecordingKeepsEachActionType()
    {
        // A placed door and a launched arrow give the block and projectile actions something real
        // to capture.
        console.run("place 2 64 2 oak_door");
        Block door = world.getBlockAt(new Location(world, 2, 64, 2));
        Projectile arrow = (Projectile) world.spawn(EntityType.ARROW, steve.getEyeLocation());
        arrow.setVelocity(new Vector(0, 0.5, 3));
        Location at = new Location(world, 2, 64, 2);
        // Thirteen actions over ticks 0, 4 and 9 must together cover every ActionType. Any
        // ActionType with no action here fails the set check at the end.
        Int2ObjectOpenHashMap<Action[]> actions = new Int2ObjectOpenHashMap<>();
        actions.put(0, new Action[]{new MoveAction(steve), new BlockBreakAction(door), new BlockPlaceAction(door), new BlockOpenCloseAction(at, true)});
        actions.put(4, new Action[]{new ContainerOpenCloseAction(at, false), new FireTicksAction(20), new HurtAction(DamageCause.FALL),
                new PlayerAnimationPacketAction(PlayerAnimationType.ARM_SWING), new PoseAction(Pose.SNEAKING)});
        actions.put(9, new Action[]{new ProjectileLaunchAction(arrow, arrow.getLocation(), EntityType.ARROW), new SetDataFlagAction(MobAnimation.PIG_SADDLED, true),
                new DeadAction(true), new UsingItemAction(new ItemStack(Material.BOW), true)});
        ActorSnapshot snapshot = new ActorSnapshot(at, 60).setName("Steve").setCustomName("Hero").setActions(actions)
                .setAppearance(GsonHelper.gson.fromJson("{texture: 'dGV4dHVyZQ==', signature: 'c2ln', useViewerSkin: true}", SkinData.class));
        // Equipment is stored per slot as the item's NItem string.
        snapshot.setEquipment(Map.of(EquipmentSlot.HEAD, NItem.of(new ItemStack(Material.CARVED_PUMPKIN)).toString()));
        ActorRecording.create("hero", snapshot).save();

        ActorSnapshot read = ActorRecording.load("hero").getRecording();
        // Comparing both snapshots as JSON trees requires every serialised field to survive the
        // save and load.
        assertEquals(GsonHelper.gson.toJsonTree(snapshot), GsonHelper.gson.toJsonTree(read));
        Set<ActionType> types = read.getActions().values().stream().flatMap(Arrays::stream).map(a -> ActionType.fromClass(a.getClass())).collect(Collectors.toSet());
        assertEquals(Set.of(ActionType.values()), types);
    }

    @Test
    void unknownNodeTypeIsLoggedAndSkipped() throws Exception
    {
        // Row 0 holds a node at tick 5 whose type name is not a known node type.
        FileUtils.writeStringToFile(new File(RUN, "plugins/CinematicStudio/cinematics/broken.yml"), "timelineRows:\n  '0':\n    '5': {type: TELEPORT}\n");
        // The log position is marked here, so Out.since returns only the lines this load produced.
        int mark = Out.count();
        Cinematic read = CinematicManager.getCinematic("broken", true);
        assertEquals(List.of("[SEVERE] [CinematicStudio] Failed to load cinematic broken.: dev.lone.CinematicStudio.gson.RecordingJsonException: Unknown type: \"TELEPORT\""),
                Out.since(mark));
        // The load does not throw. The error is logged once, and the cinematic comes back with no
        // rows at all, not just without the bad node.
        assertTrue(read.getTimelineRows().isEmpty());
    }
}
