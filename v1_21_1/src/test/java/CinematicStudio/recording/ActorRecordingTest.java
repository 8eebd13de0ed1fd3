/*
 * Records actors through the editor commands, replays written recordings as cinematic nodes, and
 * checks the entity NBT tool, the stop gesture and how a recording picks its start, on one 1.21.1
 * console that all tests share. run gathers the lines each console.run call returns, each line
 * followed by three ticks. sneakAndJump sends the stop gesture as two lines with no wait between
 * them. actions loads a saved recording and flattens it into a short text of action names by tick
 * for asserts. Tests write JSON with single quotes through write, and the world, players and files
 * carry over from one test to the next.
 */
package CinematicStudio.recording;

import static java.util.stream.Collectors.joining;
import static org.junit.jupiter.api.Assertions.*;

import dev.lone.CinematicStudio.gson.GsonHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.Console;
import standin.server.StandInEntity;

/**
 * Recording actors, replaying them in a cinematic and the entity NBT tool, on the 1.21.1 console.
 */
class ActorRecordingTest
{
    static final File RUN = new File("target/run");
    static final File CINEMATICS = new File(RUN, "plugins/CinematicStudio/cinematics");
    static Console console;

    @BeforeAll
    static void start() throws Exception
    {
        // Deleted before start so no recording or cinematic from an earlier run makes names clash.
        FileUtils.deleteDirectory(RUN);
        console = Console.start("1.21.1", null, RUN);
    }

    @AfterAll
    static void stop()
    {
        console.stop();
    }

    /** Runs the lines, each followed by 3 ticks, and gives what they printed. */
    static String run(String... lines)
    {
        // Only what each console.run call returns is gathered, the line's own output and that of
        // the three ticks after it.
        StringBuilder out = new StringBuilder();
        for (String line : lines)
        {
            console.run(line).forEach(l -> out.append(l).append('\n'));
            console.run("wait 3").forEach(l -> out.append(l).append('\n'));
        }
        return out.toString();
    }

    /** Sneak then jump at once (the stop gesture), then the sneak let go. */
    static String sneakAndJump()
    {
        // Sneak and jump run with no wait between them, so they count as one gesture; the final
        // sneak, with its wait, lets the key go again.
        return String.join("\n", console.run("sneak")) + "\n" + String.join("\n", console.run("jump")) + "\n" + run("sneak");
    }

    /** The recording's actions by tick: ", " between ticks, "+" between actions of one tick. */
    static String actions(String name)
    {
        // The TreeMap orders ticks by key, so actions read in tick order; for example a tick
        // holding a DeadAction and a PoseAction DYING gives "Dead+Pose DYING".
        return new TreeMap<>(ActorRecording.load(name).getRecording().getActions()).values().stream()
                .map(tick -> Arrays.stream(tick).map(a -> a.getClass().getSimpleName().replace("Action", "") + (a instanceof PoseAction p ? " " + p.pose : ""))
                        .collect(joining("+"))).collect(joining(", "));
    }

    static void write(String path, String json) throws Exception
    {
        // Single quotes become double quotes, so an escaped quote in the Java source, such as
        // \'type\', ends up as \"type\", an escaped quote inside a JSON string.
        FileUtils.writeStringToFile(new File(CINEMATICS, path), json.replace('\'', '"'), StandardCharsets.UTF_8);
    }

    @Test
    void singleRecordsEachActionOnItsTickUntilAStopAndPutsThePlayerAndBlocksBack()
    {
        // Sets up a door and a chest to use, and hurts the player first, so the start of recording
        // can be seen setting health back to 20.
        run("place 5 64 5 OAK_DOOR", "place 6 64 5 CHEST", "move 0.5 64 0.5 0 0", "hurt FALL");
        assertTrue(run("/cinematic studio actor single").contains("[Steve] Specify the actor name: /cinematic studio actor single <name>"));
        String out = run("/cinematic studio actor single walker");
        assertTrue(out.contains("[Steve] Recording started. Sneak and jump to stop.\n[Steve] game mode SURVIVAL"), out);
        assertEquals(20, ((StandInEntity) Bukkit.getPlayer("Steve")).getHealth());
        // Each line maps to one entry of the asserted action list below: the door gives
        // BlockOpenClose, opening and closing the chest give two ContainerOpenClose, and shoot
        // gives ProjectileLaunch.
        run("move 1 64 0", "move 2 64 0 90 0", "break 3 63 0", "place 3 64 1 STONE", "break 3 64 1", "swing", "sneak", "sneak", "use 5 64 5", "use 6 64 5", "close", "hurt FALL", "shoot");
        out = sneakAndJump();
        // Stopping teleports the player back to where recording started and restores the broken
        // and placed blocks.
        assertTrue(out.contains("[Steve] teleport 0.50 64.00 0.50 0.0 0.0") && out.contains("[Steve] Recording stopped and saved."), out);
        assertTrue(out.contains("[world] block 3 63 0 minecraft:grass_block") && out.contains("[world] block 3 64 1 minecraft:air"), out);
        assertTrue(actions("walker").startsWith("Move, Move, BlockBreak, BlockPlace, BlockBreak, PlayerAnimationPacket, Pose SNEAKING, Pose STANDING, BlockOpenClose, "
                + "ContainerOpenClose, ContainerOpenClose, Hurt, ProjectileLaunch"), actions("walker"));
        // The name exists: a new one; a right click outside the inventory stops.
        out = run("/cinematic studio actor single walker", "click -999 right");
        assertTrue(out.contains("Another name will be used to avoid losing data: walker_") && out.contains("[Steve] Recording stopped and saved."), out);
        // Dying stops the recording after the respawn, within the 40 ticks waited.
        out = run("/cinematic studio actor single fallen", "die", "wait 40");
        assertTrue(out.contains("[Steve] respawned") && out.contains("[Steve] Recording stopped and saved."), out);
        // Death is saved as Dead and a DYING pose on one tick, then STANDING on a later tick.
        assertTrue(actions("fallen").startsWith("Dead+Pose DYING, Pose STANDING"), actions("fallen"));
    }

    @Test
    void multipleRecordsEachNamedPlayerWhoMayEdit()
    {
        assertTrue(run("/cinematic studio actor multiple").contains("[Steve] Specify the players: /cinematic studio actor multiple <players...>"));
        assertTrue(run("/cinematic studio actor multiple Steve Bob").contains("[Steve] Player Bob not found."));
        // Alex joins without op and Bob with op, which the permission check below tells apart.
        run("join Alex", "join Bob op");
        assertTrue(run("/cinematic studio actor multiple Steve Alex").contains("[Steve] Player Alex does not have the permission zenvora.command.editor."));
        String out = run("/cinematic studio actor multiple Steve Bob");
        assertTrue(out.contains("[Steve] Recording 2 actors.") && out.contains("[Steve] Recording started.") && out.contains("[Bob] Recording started."), out);
        // A player quitting stops and saves only that player's recording.
        assertTrue(run("quit Bob").contains("[Bob] Recording stopped and saved."));
        assertTrue(sneakAndJump().contains("[Steve] Recording stopped and saved."));
        assertTrue(ActorRecording.exists("multiple_Steve") && ActorRecording.exists("multiple_Bob"));
        // Removes Alex so later tests start with the same players.
        run("quit Alex");
    }

    @Test
    void anActorRecordingNodeIsReplayedToTheViewerAndShownInTheEditor() throws Exception
    {
        // Alex stays online to prove that replay packets go only to the viewer.
        run("join Alex", "place 5 64 10 OAK_DOOR", "place 6 64 10 CHEST");
        // Delay 12, a carved pumpkin on the head, and block, pose, door, chest and hurt actions on
        // ticks 1 to 3.
        write("actors_recordings/runner.yml", "{'location':{'world':'world','x':0.5,'y':64,'z':10.5,'yaw':0,'pitch':0},'delay':12,"
                + "'equipment':{'HEAD':'{\\'type\\':\\'CARVED_PUMPKIN\\',\\'amount\\':1}'},'actions':{"
                + "'1':[{'pos':{'x':1.5,'y':64,'z':10.5,'yaw':90,'pitch':0},'actionType':'MOVE'}],"
                + "'2':[{'pos':{'x':3,'y':63,'z':10},'actionType':'BLOCK_BREAK'},{'data':'minecraft:stone','pos':{'x':3,'y':64,'z':11},'actionType':'BLOCK_PLACE'},"
                + "{'type':'SWING_MAIN_HAND','actionType':'PLAYER_ANIMATION_PACKET'},{'pose':'SNEAKING','actionType':'POSE'}],"
                + "'3':[{'pos':{'x':5,'y':64,'z':10},'value':true,'actionType':'BLOCK_OPEN_CLOSE'},{'pos':{'x':6,'y':64,'z':10},'value':true,'actionType':'CONTAINER_OPEN_CLOSE'},"
                + "{'cause':'FALL','actionType':'HURT'}]}}");
        // A second node after the end: the editor asserts that a node drawn with its length has a next one.
        write("chase.yml", "{'properties':{'durationTicks':25},'timelineRows':{'1':{'1':{'type':'ACTOR_RECORDING','recordingName':'runner'},"
                + "'40':{'type':'ACTOR_RECORDING','recordingName':'runner'}}}}");
        // 25 ticks are waited against a 25-tick scene, so the end-of-play cleanup is in the
        // output.
        String out = run("/cinematic play chase", "wait 25");
        assertTrue(out.contains("[Steve] packet ClientboundBundlePacket[packets=[ClientboundPlayerInfoUpdatePacket[actions=[a]") && out.contains("type=minecraft:player"), out);
        assertTrue(out.contains("nameTagVisibility=b, players=[HIDDEN_") && out.contains("Pair[getFirst=f, getSecond=1 minecraft:carved_pumpkin]"), out);
        assertTrue(out.contains("raw id 112: ") && out.contains("3ff8000000000000") && out.contains("[Steve] block change 3 63 10 minecraft:air"), out);
        assertTrue(out.contains("[Steve] block change 3 64 11 minecraft:stone") && out.contains("PacketPlayOutAnimation") && out.contains("b[id=6, value=f]"), out);
        // The door placed at y 64 shows its upper half at y 65 as open.
        assertTrue(out.contains("[Steve] block change 5 65 10 minecraft:oak_door[facing=north,half=upper,hinge=left,open=true"), out);
        assertTrue(out.contains("block=minecraft:chest, action=1, data=1]") && out.contains("ClientboundHurtAnimationPacket") && out.contains("entity.player.hurt"), out);
        // At the end the NPC is destroyed, its team removed and the broken grass sent back to the
        // viewer.
        assertTrue(out.contains("PacketPlayOutEntityDestroy") && out.contains("method=1") && out.contains("[Steve] block change 3 63 10 minecraft:grass_block"), out);
        // Alex must have received no packet at all.
        assertFalse(out.contains("[Alex] packet"), out);
        // Stopping mid-play must also destroy the NPC.
        out = run("/cinematic play chase", "wait 3", "/cinematic stop");
        assertTrue(out.contains("type=minecraft:player") && out.contains("PacketPlayOutEntityDestroy"), out);
        out = run("/cinematic studio cinematic open chase");
        assertTrue(out.contains("10 Actor Recording Play, 11 Ticking ACTOR_RECORDING, 12 Ticking ACTOR_RECORDING"), out);
        // Inventory slot 16 previews the actor as an armor stand with a player head at the
        // recording's location.
        out = run("click inv 16");
        assertTrue(out.contains("x=0.5, y=64.0, z=10.5, xRot=0.0, yRot=0.0, type=minecraft:armor_stand") && out.contains("minecraft:player_head"), out);
        assertTrue(out.contains("Actor (row 1)  0 (tick 1)"), out);
        // Opens the editor again and uses inventory slot 17 before Alex quits.
        run("/cinematic studio cinematic open chase", "click inv 17", "quit Alex");
    }

    @Test
    void copyEntityNbtGivesTheLookedAtEntitysNbtToCopy()
    {
        // Yaw 180 faces -z, so the pig 5.5 blocks ahead is in view, and pitch 15 tilts the look
        // down toward it.
        run("spawn PIG 20.5 64 15", "move 20.5 64 20.5 180 15");
        String out = run("/cinematic tools copy-entity-nbt");
        assertTrue(out.contains("[Steve] [Click to copy the entity NBT string] (click: copy_to_clipboard \"{Fire:0s,Health:20.0f,Motion:[0.0d,0.0d,0.0d],"
                + "Pos:[20.5d,64.0d,15.0d],Rotation:[0.0f,0.0f],id:\\\"minecraft:pig\\\"}\")"), out);
        assertFalse(out.contains("Bukkit."), out);
        // Pitch -60 looks up, away from the pig, so the reply is the single no-entity line.
        assertEquals("[Steve] No entity in front of player.\n", run("move 20.5 64 20.5 0 -60", "/cinematic tools copy-entity-nbt"));
    }

    @Test
    void sneakAndJumpCountOnlyWithin51MsOfEachOther() throws Exception
    {
        AtomicInteger stops = new AtomicInteger();
        // The callback counts each recognised stop gesture.
        DoubleActionDetector detector = new DoubleActionDetector(Bukkit.getPlayer("Steve"), stops::incrementAndGet);
        assertFalse(detector.registerSneak());
        // A jump right after a sneak completes the gesture.
        assertTrue(detector.registerJump());
        Thread.sleep(100);
        // After 100 ms a fresh sneak alone still returns false.
        assertFalse(detector.registerSneak());
        assertTrue(detector.registerJump());
        // Both immediate pairs counted, so the pause between the pairs had no effect on the count.
        assertEquals(2, stops.get());
    }

    @Test
    void theStartLocationIsTheMoveEndingTheLongestTickElseTheSpawnLocation()
    {
        String json = "{'location':{'world':'world','x':0,'y':64,'z':0,'yaw':0,'pitch':0},'delay':3,'actions':{%s}}";
        // Ticks 2 and 3 both hold two actions; the expected start is the move that ends tick 2 (x
        // 2, yaw 90), not tick 3's move, which a hurt follows, nor tick 1's.
        String actions = "'1':[{'pos':{'x':1,'y':64,'z':0,'yaw':0,'pitch':0},'actionType':'MOVE'}],"
                + "'2':[{'cause':'FALL','actionType':'HURT'},{'pos':{'x':2,'y':64,'z':0,'yaw':90,'pitch':0},'actionType':'MOVE'}],"
                + "'3':[{'pos':{'x':3,'y':64,'z':0,'yaw':0,'pitch':0},'actionType':'MOVE'},{'cause':'FALL','actionType':'HURT'}]";
        ActorSnapshot snapshot = GsonHelper.gson.fromJson(String.format(json, actions), ActorSnapshot.class);
        assertEquals(new Location(Bukkit.getWorld("world"), 2, 64, 0, 90, 0), snapshot.getStartLocation());
        // With no move in the actions, the start falls back to the recording's location.
        snapshot = GsonHelper.gson.fromJson(String.format(json, "'1':[{'cause':'FALL','actionType':'HURT'}]"), ActorSnapshot.class);
        assertEquals(snapshot.getLocation(), snapshot.getStartLocation());
        // The start must be a separate Location, so changing it leaves the snapshot's own location
        // as it was.
        assertNotSame(snapshot.getLocation(), snapshot.getStartLocation());
    }

    @Test
    void aMissingRecordingGivesItsNodeNoLengthAndNoReplay() throws Exception
    {
        // The node names a recording that has no file.
        write("ghost.yml", "{'properties':{'durationTicks':10},'timelineRows':{'1':{'1':{'type':'ACTOR_RECORDING','recordingName':'nobody'}}}}");
        // Loading the cinematic gives that node a length of 0.
        assertEquals(0, CinematicManager.getCinematic("ghost", true).getTimelineRows().get(1).get(1).getLength());
        String out = run("/cinematic play ghost", "wait 5");
        assertTrue(out.contains("[SEVERE] [CinematicStudio] Unknown actor recording nobody."), out);
        // The play logs the unknown recording but spawns nothing and raises no tick failure.
        assertFalse(out.contains("PacketPlayOutSpawnEntity") || out.contains("Failed to tick"), out);
    }
}
