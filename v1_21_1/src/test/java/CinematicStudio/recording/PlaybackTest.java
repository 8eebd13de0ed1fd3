/*
 * Plays cinematics through the plug-in's /cinematic commands on a 1.21.1 console with two players,
 * Steve and Alex. It checks the printed lines for packets, hide and show, teleports and messages.
 * start writes a config and four cinematic files into the plug-in folder before the server starts,
 * so they are there when the plug-in loads. Each test runs console lines through run, which
 * returns only the output printed since a mark. sync executes Bukkit calls on the server
 * scheduler. The last tests call the interpolation helpers directly, one of them by reflection.
 */
package CinematicStudio.recording;

import static org.junit.jupiter.api.Assertions.*;

import dev.lone.cosmeticscore.api.temporary.CosmeticAccessor;
import dev.lone.cosmeticscore.api.temporary.CosmeticsCoreApi;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.craftbukkit.v1_21_R1.entity.CraftPlayer;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.joml.Vector2d;
import org.joml.Vector3d;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.Console;
import standin.server.Out;
import standin.server.StandInServer;

/**
 * Playing cinematics on the 1.21.1 console: /cinematic play and stop, every node type, and the rules they rest on.
 */
class PlaybackTest
{
    static final File RUN = new File("target/run");
    static Console console;
    static CraftPlayer steve;

    /** A camera node from "tick x y z mode interpolation frequency[,more]", yaw and pitch 0 (JSON written with ' for "). */
    static String cam(String node)
    {
        // Splitting on spaces gives tick, x, y, z, mode, interpolation and frequency. p[6] also
        // carries any text after it, so "10,'fadeInTime':2,..." adds extra keys to the node
        // object, as long as that text has no spaces.
        String[] p = node.split(" ");
        return "'" + p[0] + "':{'type':'CAMERA','pos':{'x':" + p[1] + ",'y':" + p[2] + ",'z':" + p[3] + "},'rot':{'x':0,'y':0},'mode':'" + p[4]
                + "','interpolation':'" + p[5] + "','interpolationFrequency':" + p[6] + "}";
    }

    static void write(String file, String text) throws Exception
    {
        // Swapping ' for " lets the JSON be written in Java without escapes, so no value in it can
        // contain an apostrophe.
        FileUtils.writeStringToFile(new File(RUN, "plugins/CinematicStudio/" + file), text.replace('\'', '"'), StandardCharsets.UTF_8);
    }

    @BeforeAll
    static void start() throws Exception
    {
        FileUtils.deleteDirectory(RUN);
        // The model names and model-data values here reappear in the helmet items checked in the
        // nodes test (7 with name cam, 8 with name egg).
        write("config.yml", "pumpkin-helmet:\n  model: cam\n  model-data: 7\ntrader-egg-helmet:\n  model: egg\n  model-data: 8\n");
        // intro lasts 40 ticks with five cameras. There is a smooth segment from tick 0 to x=8 at
        // tick 3, and a linear one from there with a fade. The camera at tick 6 is an instant
        // teleport at z=6, tick 8 is a spectator camera at y=74, and tick 11 returns to the start.
        write("cinematics/intro.yml", "{'properties':{'durationTicks':40},'timelineRows':{'0':{" + cam("0 0 70 0 NORMAL SMOOTH 25")
                + "," + cam("3 8 70 0 NORMAL LINEAR 10,'fadeInTime':2,'fadeStayTime':2,'fadeOutTime':2") + "," + cam("6 8 70 6 NORMAL LINEAR 50,'instantTeleport':true")
                + "," + cam("8 0 74 6 SPECTATOR LINEAR 50") + "," + cam("11 0 74 0 NORMAL LINEAR 50") + "}}}");
        // Row 0 with cameras at ticks 0 and 4, shared by short and nodes.
        String twoCams = "'0':{" + cam("0 0 70 0 NORMAL LINEAR 50") + "," + cam("4 4 70 0 NORMAL LINEAR 50") + "}";
        // 200 ticks keeps short running long enough for the tests to stop, replace or interrupt
        // it.
        write("cinematics/short.yml", "{'properties':{'durationTicks':200,'useWanderingTraderEggHelmet':true},'timelineRows':{" + twoCams + "}}");
        // nodes lasts 12 ticks. Row 1 has a player command at tick 2 and a console command at tick
        // 4, and row 2 has a particle at tick 7 and a sound at tick 9. The end actions use the
        // {player} placeholder.
        write("cinematics/nodes.yml", "{'properties':{'durationTicks':12,'usePumpkinHelmet':true,'endActions':{'playerCommands':['cinematic play end_{player}'],"
                + "'consoleCommands':['cinematic {player}']}},'timelineRows':{" + twoCams
                + ",'1':{'2':{'type':'COMMAND','command':'cinematic play cmd_{player}_%world%','console':false},'4':{'type':'COMMAND','command':'cinematic {player}','console':true}},"
                + "'2':{'7':{'type':'PARTICLE','pos':{'x':1,'y':71,'z':1},'particle':'flame','delta':{'x':0,'y':0,'z':0},'count':5},"
                + "'9':{'type':'SOUND','pos':{'x':2,'y':72,'z':2},'key':'entity.cow.ambient','volume':1,'pitch':1,'channel':'neutral'}}}}");
        // bad puts a COMMAND node into the camera row, which the last test expects to abort
        // playback.
        write("cinematics/bad.yml", "{'properties':{'durationTicks':20},'timelineRows':{'0':{'0':{'type':'COMMAND','command':'cinematic','console':false},"
                + cam("2 0 70 0 NORMAL LINEAR 50") + "}}}");
        console = Console.start("1.21.1", null, RUN);
        // A second player is needed for the hide and show checks and for playing to another
        // player.
        console.run("join Alex");
        steve = (CraftPlayer) Bukkit.getPlayer("Steve");
    }

    @AfterAll
    static void stop()
    {
        console.stop();
    }

    /** Runs the lines and gives all that was printed meanwhile, from any thread. */
    static String run(String... lines)
    {
        // The mark is the number of lines printed so far, so Out.since returns just this call's
        // output, including lines printed by other threads. The trailing newline lets exact
        // assertEquals checks match a single message.
        int mark = Out.count();
        for (String line : lines)
            console.run(line);
        return String.join("\n", Out.since(mark)) + "\n";
    }

    static void sync(Runnable task)
    {
        // Runs the task on the server scheduler and blocks until it is done, so the Bukkit calls
        // have taken effect before the next assertion.
        StandInServer.get().getScheduler().runAndWait(task, 0);
    }

    static boolean playing(String name)
    {
        return CinematicManager.isInCinematic(Bukkit.getPlayer(name));
    }

    @Test
    void playFliesTheCameraAlongTheNodesAndPutsTheViewerBackAsBefore()
    {
        // Snapshots the counter, scoreboard, speed, position and expected handler name so the end
        // of the test can check that each one is restored.
        var connection = steve.getHandle().c.e;
        var counter = connection.allPacketCounts;
        var board = steve.getScoreboard();
        var speed = steve.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED);
        double walk = speed.getBaseValue();
        String stood = Out.position(steve.getLocation()), handler = "cinematic_studio_skip_move_Steve";
        String out = run("/cinematic play intro", "wait 5");
        // While playing, each player is hidden from the other, the packet counter is set aside as
        // null and the move handler is installed.
        assertTrue(out.contains("[Steve] hides Alex") && out.contains("[Alex] hides Steve") && connection.allPacketCounts == null && connection.n.pipeline().names().contains(handler), out);
        assertTrue(steve.isFlying() && steve.getScoreboard() != board && speed.getBaseValue() == CinematicPlayback.BASE_MOVEMENT_SPEED);
        // 5 plus 45 ticks is past the 40-tick duration, so playback has finished by the next
        // checks.
        out += run("wait 45");
        // Smooth: a curve from the node dipping to z < 0 on its way to x = 8; linear: 10 ms steps, the fade once; the instant jump.
        int start = out.indexOf("[Steve] packet PacketPlayOutPosition[x=0.0, y=70.0, z=0.0,"), linear = out.indexOf("x=8.0, y=70.0, z=0.0,");
        // A split count above 3 means at least three positions with x from 0 to 7 and negative z
        // between the start and x=8, which is the smooth curve dipping below z=0.
        assertTrue(start >= 0 && linear > start && out.substring(start, linear).split("\\[x=[0-7]\\.\\d+, y=70.0, z=-0\\.", -1).length > 3, out);
        assertTrue(out.indexOf("x=8.0, y=70.0, z=2.0,") > linear && out.contains("x=8.0, y=70.0, z=4.0,") && out.contains("x=8.0, y=70.0, z=6.0,"), out);
        // The split count minus one is the number of title lines, and exactly one proves the fade
        // played once.
        assertEquals(1, out.split("\\[Steve] title: A /", -1).length - 1, out);
        // Spectator: the camera rides a zombie shown to the viewer, moved by raw teleports.
        assertTrue(out.contains("type=minecraft:zombie") && out.contains("PacketPlayOutCamera[cameraId=") && out.split("raw id 112: ", -1).length > 2, out);
        // After the end, the players are visible to each other again and Steve is teleported back
        // to the exact position saved in stood.
        assertTrue(out.contains("[Steve] shows Alex") && out.contains("[Alex] shows Steve") && out.contains("[Steve] teleport " + stood) && out.contains("getSecond=0 minecraft:air]]"), out);
        assertTrue(counter == connection.allPacketCounts && !connection.n.pipeline().names().contains(handler) && board == steve.getScoreboard());
        assertTrue(speed.getBaseValue() == walk && steve.getGameMode() == GameMode.SURVIVAL && !steve.isFlying() && !playing("Steve"));
    }

    /**
     * Bob never joins, so his name gives the missing-player message.
     */
    @Test
    void playToAnotherPlayerIsRefusedForMissingNamesAndReplacesAPlaybackUnderWay()
    {
        assertEquals("[Steve] Cinematic missing not found.\n", run("/cinematic play missing"));
        assertEquals("[Steve] Player Bob not found.\n", run("/cinematic play short Bob"));
        String out = run("/cinematic play short Alex", "wait 5");
        assertTrue(out.contains("[Steve] Playing the cinematic for Alex.") && out.contains("[Alex] packet PacketPlayOutPosition[x=0.0, y=70.0, z=0.0"), out);
        // Playing again for Alex while short still runs stops the first playback and then starts
        // the new one.
        out = run("/cinematic play short Alex", "wait 3");
        assertTrue(out.contains("[Steve] Stopped the cinematic already playing for Alex.") && out.contains("[Steve] Playing the cinematic for Alex."), out);
        // The last hide coming after the last show means the new playback hid Steve again after
        // the old one showed him.
        assertTrue(out.lastIndexOf("[Alex] hides Steve") > out.lastIndexOf("[Alex] shows Steve") && playing("Alex"), out);
        assertTrue(run("/cinematic stop Alex", "wait 2").contains("[Steve] Stopped the cinematic for Alex."));
    }

    @Test
    void stopTeleportWorldChangeQuitAndDeathEndThePlaybackWhileDamageIsCancelled()
    {
        assertEquals("[Steve] No cinematic is playing for Steve.\n", run("/cinematic stop"));
        // No "hurt by" line means the FIRE damage was cancelled while playing, and the stop
        // restores visibility and position.
        String out = run("/cinematic play short", "wait 2", "hurt FIRE", "/cinematic stop", "wait 2");
        assertTrue(!out.contains("hurt by") && out.contains("[Steve] Stopped the cinematic for Steve.") && out.contains("[Steve] shows Alex") && out.contains("[Steve] teleport "), out);
        run("/cinematic play short", "wait 2");
        // A teleport, run on the server thread, ends the playback by itself.
        sync(() -> steve.teleport(steve.getLocation()));
        assertFalse(playing("Steve"));
        run("/cinematic play short", "wait 2");
        // Firing the world-change event alone is enough, with no actual world change.
        sync(() -> StandInServer.get().getPluginManager().callEvent(new PlayerChangedWorldEvent(steve)));
        assertFalse(playing("Steve"));
        run("wait 2", "/cinematic play short", "wait 2", "die", "wait 2");
        assertFalse(playing("Steve"));
        // Steve is revived because the later tests share this player object.
        sync(() -> steve.setDead(false));
        run("/cinematic play short Alex", "wait 2");
        // Keeps Alex's Player from before the quit so the final check applies to the viewer who
        // left.
        var alex = Bukkit.getPlayer("Alex");
        assertTrue(run("quit Alex", "wait 2", "join Alex").contains("[Steve] shows Alex"));
        assertFalse(CinematicManager.isInCinematic(alex));
    }

    @Test
    void rowsBeyondTheCameraRunCommandParticleAndSoundNodesOnTheirTicksThenTheEndCommands()
    {
        // 18 ticks is past the 12-tick duration, yet the end commands are checked to be absent
        // here and present only after the next wait.
        String out = run("/cinematic play nodes", "wait 18");
        // Errors prove the commands ran. The player command expanded {player} and %world% into
        // cmd_Steve_world, which is no cinematic. The console command "cinematic Steve" got the
        // players-only message.
        int command = out.indexOf("[Steve] Cinematic cmd_Steve_world not found."), console = out.indexOf("[console] This command is only for players!");
        int particle = out.indexOf("[Steve] particle flame x5 at 1.00 71.00 1.00");
        int sound = out.indexOf("[Steve] packet PacketPlayOutNamedSoundEffect[sound=Holder[value=SoundEffect[location=minecraft:entity.cow.ambient]], source=g, x=2.0");
        // The order command, console, particle, sound follows the node ticks 2, 4, 7 and 9.
        assertTrue(command > 0 && console > command && particle > console && sound > particle && !out.contains("end_Steve"), out);
        // usePumpkinHelmet sends the carved pumpkin with the config's model-data 7 and name cam.
        assertTrue(out.contains("carved_pumpkin {minecraft:custom_model_data=CustomModelData[value=7], minecraft:item_name=IChatBaseComponent[text=cam]}"), out);
        out = run("wait 20");
        assertTrue(out.contains("[Steve] Cinematic end_Steve not found.") && out.contains("[console] This command is only for players!"), out);
        out = run("/cinematic play short", "wait 3", "/cinematic stop", "wait 2");
        // useWanderingTraderEggHelmet uses the second config entry, 8 and egg.
        assertTrue(out.contains("wandering_trader_spawn_egg {minecraft:custom_model_data=CustomModelData[value=8], minecraft:item_name=IChatBaseComponent[text=egg]}"), out);
    }

    @Test
    void theEditorsPlayButtonSavesPlaysAndReopensTheEditorAfterwards() throws Exception
    {
        // Builds cinematic edplay with cameras at ticks 0 and 4 through the editor before pressing
        // play.
        for (String line : new String[]{"/cinematic studio cinematic new edplay", "click 0", "/cinematic input 0 70 0 0 0", "click 4", "/cinematic input 4 70 4 0 0"})
            run(line, "wait 5");
        // Hotbar slot 1 is the PLAY button, and 35 ticks is enough to cover the 20-tick default
        // duration and the reopening.
        String out = run("click inv 1", "wait 35");
        // The file already holds the second camera, so play saved before starting.
        assertTrue(FileUtils.readFileToString(new File(RUN, "plugins/CinematicStudio/cinematics/edplay.yml"), StandardCharsets.UTF_8).contains("{\"x\":4.0,\"y\":70.0,\"z\":4.0}"));
        int closes = out.indexOf("[Steve] closes \"edplay - tick: 0/20 (0/1s)\"");
        // The editor closes before the playback's boat spawn appears, and afterwards the editor
        // reopens with the same title and slots.
        assertTrue(closes >= 0 && out.indexOf("type=minecraft:boat") > closes && out.contains("[Steve] opens \"edplay - tick: 0/20 (0/1s)\": 0 Camera, 1 Ticking CAMERA"), out);
        // Closing here keeps the editor from staying open into later tests.
        run("close");
    }

    @Test
    void withCosmeticsCoreInstalledTheViewersCosmeticsComeOffDuringThePlayback() throws Exception
    {
        File dir = new File("../stubs/libs/CosmeticsCore");
        // Installed as a server owner would: CosmeticsCore loads before CinematicStudio, which soft-depends on it.
        var plugins = StandInServer.get().getPluginManager();
        // Disabling the plug-in during a playback ends it (onDisable).
        run("/cinematic play short", "wait 3");
        int mark = Out.count();
        // disablePlugins ends the running playback through onDisable, and then the two plug-ins
        // are loaded again.
        sync(() -> {
            plugins.disablePlugins();
            try
            {
                plugins.loadPlugin(dir, new File(RUN, "plugins"));
                plugins.loadPlugin(null, new File(RUN, "plugins"));
            }
            catch (Exception e)
            {
                // Runnable cannot throw checked exceptions, so a load failure is rethrown
                // unchecked and surfaces in the test.
                throw new IllegalStateException(e);
            }
        });
        // After the reload no playback remains, and the output since the mark has no exception.
        assertFalse(playing("Steve") || String.join("\n", Out.since(mark)).contains("Exception"), String.join("\n", Out.since(mark)));
        run("/cosmetic wings");
        CosmeticAccessor wings = CosmeticsCoreApi.getEquippedCosmeticsAccessors(steve).get(0);
        run("/cinematic play short", "wait 3");
        // While playing, the viewer has no equipped cosmetics.
        assertTrue(CosmeticsCoreApi.getEquippedCosmeticsAccessors(steve).isEmpty());
        run("/cinematic stop", "wait 2");
        // After stop, exactly the accessor taken off before is equipped again.
        assertEquals(List.of(wings), CosmeticsCoreApi.getEquippedCosmeticsAccessors(steve));
        // Unequips the wings so later tests see Steve without cosmetics.
        wings.unequip();
    }

    @Test
    void framesSnapToADivisorOf50() throws Exception
    {
        // The method is private and static, so it is reached by reflection and invoked with a null
        // receiver.
        Method divisor = CinematicPlayback.class.getDeclaredMethod("nearestDivisorOf50", int.class);
        divisor.setAccessible(true);
        // Each pair gives input and expected result. For example, 7 is nearer 5 than 10, 30 is
        // nearer 25 than 50, 60 is capped at 50, and 0 or -5 give 10.
        for (int[] c : new int[][]{{7, 5}, {15, 10}, {25, 25}, {30, 25}, {60, 50}, {1, 1}, {0, 10}, {-5, 10}})
            assertEquals(c[1], divisor.invoke(null, c[0]), "" + c[0]);
    }

    @Test
    void theCameraPathStartsAtItsNodeAndEndsAtTheNextUnlessThatIsThePoolsLast()
    {
        Vector3d a = new Vector3d(0, 70, 0), b = new Vector3d(8, 70, 0), c = new Vector3d(8, 70, 8), d = new Vector3d(0, 74, 8);
        // On an inner segment, 4 steps give 5 points that include both end nodes b and c.
        Vector3d[] middle = CatmullRom.sampleSpline3d(4, b, c, List.of(a, b, c, d));
        assertTrue(middle.length == 5 && middle[0].equals(b) && middle[4].equals(c));
        // On the pool's last segment, 4 steps give 4 points that start at c but stop short of d.
        Vector3d[] last = CatmullRom.sampleSpline3d(4, c, d, List.of(a, b, c, d));
        assertTrue(last.length == 4 && last[0].equals(c) && !last[3].equals(d));
    }

    @Test
    void yawsTurnTheShortWayRound()
    {
        NodeMap<AbstractNode> row = new NodeMap<>();
        Cinematic.addCameraKeyframe(row, new CameraNode(0, new Location(null, 0, 70, 0, 170, 0)));
        CameraNode second = new CameraNode(10, new Location(null, 0, 70, 0, -170, 0));
        Cinematic.addCameraKeyframe(row, second);
        // Going from yaw 170 to -170 is stored as 190, a 20-degree turn instead of 340 the other
        // way.
        assertEquals(190, second.getRot().y);
        // x is interpolated plainly, 0 to 10 giving 5, while y crosses the ±180 seam, so halfway
        // from 170 to -170 is 180.
        assertEquals(new Vector2d(5, 180), LinearPlayback.lerpRotation(new Vector2d(0, 170), new Vector2d(10, -170), 0.5));
    }

    @Test
    void aNonCameraNodeInTheCameraRowStopsThePlaybackWithItsError()
    {
        String out = run("/cinematic play bad", "wait 10");
        // The COMMAND node in row 0 is logged as a severe error, then playback ends and Steve is
        // teleported back.
        assertTrue(out.contains("[SEVERE] [CinematicStudio] ERROR: somehow your camera nodes (row 0) contain a node which is not of CAMERA type: COMMAND"), out);
        assertTrue(out.contains("[Steve] teleport ") && !playing("Steve"), out);
    }
}
