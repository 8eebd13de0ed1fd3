/*
 * Drives the timeline editor through console lines: commands, "click" on editor slots or "click
 * inv" on hotbar slots with an optional click type, "close", and /cinematic input replies to
 * prompts. Assertions read the printed "opens" lines, which give an inventory's title and its
 * non-empty slots, and the saved cinematic files. run adds a 3-tick wait after every line, and
 * opened extracts the last title from its output. newWithCameras builds a two-camera cinematic,
 * and file reads back what the editor saved. All tests share one server and the player Steve.
 */
package CinematicStudio.recording;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.Console;
import standin.server.StandInServer;

/**
 * The timeline editor on the 1.21.1 console, through the plug-in and its 1.21.1 adapters.
 */
class TimelineEditorTest
{
    static final File RUN = new File("target/run");
    static Console console;

    @BeforeAll
    static void start() throws Exception
    {
        FileUtils.deleteDirectory(RUN);
        console = Console.start("1.21.1", null, RUN);
    }

    @AfterAll
    static void stop()
    {
        console.stop();
    }

    /** Runs the lines, each followed by 3 ticks (a player takes its time), and gives what they printed. */
    static String run(String... lines)
    {
        StringBuilder out = new StringBuilder();
        for (String line : lines)
        {
            // console.run returns the lines printed for that command, and the wait lets scheduled
            // tasks print before the next line.
            console.run(line).forEach(l -> out.append(l).append('\n'));
            console.run("wait 3").forEach(l -> out.append(l).append('\n'));
        }
        return out.toString();
    }

    /** The title of the last inventory the lines opened. */
    static String opened(String out)
    {
        // The loop keeps the last match, so the result is the last title opened, or null if
        // nothing opened.
        Matcher m = Pattern.compile("opens \"([^\"]*)\"").matcher(out);
        String title = null;
        while (m.find())
            title = m.group(1);
        return title;
    }

    /** A new cinematic with cameras at ticks 0 (at 0 70 0) and 4 (at 10 70 10, yaw 90, pitch 20), its editor open. */
    static String newWithCameras(String name)
    {
        // A click on a top-row slot asks for a location, and the input places a camera at that
        // slot's tick: 0, then 4.
        return run("/cinematic studio cinematic new " + name, "click 0", "/cinematic input 0 70 0 0 0", "click 4", "/cinematic input 10 70 10 90 20");
    }

    static String file(String name) throws Exception
    {
        // The editor writes JSON even though the file ends in .yml.
        return FileUtils.readFileToString(new File(RUN, "plugins/CinematicStudio/cinematics/" + name + ".yml"), StandardCharsets.UTF_8);
    }

    @Test
    void newOpensTheEditorAndNewOrOpenAreRefusedByTheName() throws Exception
    {
        String out = run("/cinematic studio cinematic new intro");
        // A new cinematic opens at tick 0 of a 20-tick, 1-second duration, with the hotbar holding
        // the buttons listed in the next line.
        assertTrue(out.contains("[Steve] opens \"intro - tick: 0/20 (0/1s)\": 0 Empty, 1 Empty, 2 Empty"), out);
        assertTrue(out.contains("[Steve] inventory: 0 Reset view, 1 PLAY, 7 Previous page, 8 Next page, 9 Move Up, 16 Fly and see nodes, 17 Close and save, 18 Move Down, 26 Set Cinematic Duration"), out);
        // Placing a camera at slot 2 makes tick 2 the first camera, which the reopened view below
        // starts from.
        run("click 2", "/cinematic input 1 65 1", "close");
        assertTrue(run("/cinematic studio cinematic new intro").contains("[Steve] Cinematic intro already exists."));
        assertTrue(run("/cinematic studio cinematic open outro").contains("[Steve] Cinematic outro not found."));
        assertTrue(file("intro").contains("\"timelineRows\":{\"0\":{\"2\":{\"pos\":{\"x\":1.0,\"y\":65.0,\"z\":1.0}"));
        // The first view starts at the first camera, and its title says so.
        out = run("/cinematic reload", "/cinematic studio cinematic open intro", "close");
        assertTrue(out.contains("[Steve] opens \"intro - tick: 2/20 (0/1s)\": 0 Camera, 1 Empty"), out);
    }

    @Test
    void aClickOnTheTopRowAsksForTheLocationOfANewCamera()
    {
        run("/cinematic studio cinematic new input");
        String out = run("click 0");
        assertTrue(out.contains("[Steve] closes \"input - tick: 0/20 (0/1s)\"") && out.contains("[Steve] Or type: /cin input x y z yaw pitch"), out);
        // Two numbers are rejected; three numbers, or five with yaw and pitch, are accepted.
        assertTrue(run("/cinematic input 1 2").contains("[Steve] Invalid location. Use: x y z [yaw pitch]"));
        // "here" uses Steve's own location and reopens the editor with the camera at tick 0.
        assertTrue(run("/cinematic input here").contains("\"input - tick: 0/20 (0/1s)\": 0 Camera, 1 Empty"));
        out = run("click 3", "/cinematic input 10 70 10 90 20");
        // Slots 1 and 2 between the cameras show as Ticking CAMERA, the span being interpolated.
        assertTrue(out.contains("\"input - tick: 0/20 (0/1s)\": 0 Camera, 1 Ticking CAMERA, 2 Ticking CAMERA, 3 Camera, 4 Empty"), out);
        assertEquals("[Steve] Input cancelled.\n", run("/cinematic input cancel"));
        // Cancel cleared the pending input, so a later answer has nothing to go to.
        assertEquals("[Steve] No input is pending.\n", run("/cinematic input here"));
        run("close");
    }

    @Test
    void hotbarScrollsRowsResetsSetsTheDurationPreviewsAndSaves() throws Exception
    {
        newWithCameras("bar");
        // Slot 8 steps forward and slot 7 back. Left is 1 tick and right is 20, while shift-left
        // and shift-right move 60 or 100 depending on the slot. Trace: 0→1→21→81→181, then
        // 121→21→1→0. Ticks past the 20-tick duration are allowed.
        String[][] scrolls = {{"8", "1"}, {"8 right", "21"}, {"8 shift_left", "81"}, {"8 shift_right", "181"},
                {"7 shift_right", "121"}, {"7 shift_left", "21"}, {"7 right", "1"}, {"7", "0"}};
        for (String[] scroll : scrolls)
            assertTrue(opened(run("click inv " + scroll[0])).startsWith("bar - tick: " + scroll[1] + "/20"), scroll[0]);
        // Slot 18 moves the view down to an empty row, and slot 9 moves it back to the camera row.
        assertTrue(run("click inv 18").contains("\"bar - tick: 0/20 (0/1s)\": 0 Empty, 1 Empty, 2 Empty, 3 Empty, 4 Empty"));
        assertTrue(run("click inv 9").contains("\"bar - tick: 0/20 (0/1s)\": 0 Camera"));
        // A second Move Up opens nothing because the camera row is already the top.
        assertFalse(run("click inv 9").contains("opens"));
        run("click inv 8 right");
        // Slot 0 resets the view to tick 0 after the step forward.
        assertEquals("bar - tick: 0/20 (0/1s)", opened(run("click inv 0")));
        assertTrue(run("click inv 26", "/cinematic input abc").contains("[Steve] Invalid value."));
        // Slot 26 prompts for the duration; 100 ticks shows as 5s, so each second is 20 ticks.
        assertEquals("bar - tick: 0/100 (0/5s)", opened(run("/cinematic input 100")));
        // Fly and see nodes spawns armor stands labelled with each camera and its tick, plus
        // redstone particles along the path.
        String out = run("click inv 16", "wait 12");
        assertTrue(out.contains("[Steve] packet ClientboundBundlePacket[packets=[PacketPlayOutSpawnEntity[id=") && out.contains("type=minecraft:armor_stand"), out);
        assertTrue(out.contains("Cam  1 (tick 4)") && out.contains("[Steve] particle redstone x4 at 5.00 71.80 5.00"), out);
        assertTrue(run("/cinematic studio cinematic open bar", "click inv 17").contains("[Steve] closes \"bar - tick: 0/100 (0/5s)\""));
        String saved = file("bar");
        // The file keeps durationTicks 100, and rot stores pitch in x and yaw in y, so the input
        // yaw 90 pitch 20 saves as x 20, y 90.
        assertTrue(saved.contains("\"durationTicks\":100") && saved.contains("\"timelineRows\":{\"0\":{\"0\":{\"pos\":{\"x\":0.0,\"y\":70.0,\"z\":0.0}"), saved);
        assertTrue(saved.contains("\"4\":{\"pos\":{\"x\":10.0,\"y\":70.0,\"z\":10.0},\"rot\":{\"x\":20.0,\"y\":90.0}"), saved);
    }

    @Test
    void previewShowsTheCamerasPastAnActorWhoseRecordingIsUnknown() throws Exception
    {
        String cams = "'0':{'type':'CAMERA','pos':{'x':0,'y':70,'z':0},'rot':{'x':0,'y':0}},'4':{'type':'CAMERA','pos':{'x':4,'y':70,'z':0},'rot':{'x':0,'y':0}}";
        // Row 1 holds an ACTOR_RECORDING node naming a recording that does not exist.
        FileUtils.writeStringToFile(new File(RUN, "plugins/CinematicStudio/cinematics/ghost.yml"), ("{'properties':{'durationTicks':20},'timelineRows':{'0':{"
                + cams + "},'1':{'1':{'type':'ACTOR_RECORDING','recordingName':'ghost'}}}}").replace('\'', '"'), StandardCharsets.UTF_8);
        String out = run("/cinematic studio cinematic open ghost", "click inv 16", "wait 12");
        // The preview still draws the camera path and prints no exception.
        assertTrue(out.contains("[Steve] particle redstone") && !out.contains("Exception"), out);
    }

    @Test
    void shiftClickMovesACameraAndQOrFJumpToItsStartOrEnd()
    {
        newWithCameras("move");
        // A shift-left click on slot 0 picks up that camera to move it.
        run("click 0 shift_left");
        // A click elsewhere just before the one that places it: its task finds the move over.
        console.run("click 4");
        String out = run("click 6");
        // The camera from tick 0 now sits at tick 6 next to the one at 4, with tick 5 ticking
        // between them.
        assertTrue(out.contains("\"move - tick: 0/20 (0/1s)\": 0 Empty, 1 Empty, 2 Empty, 3 Empty, 4 Camera, 5 Ticking CAMERA, 6 Camera, 7 Empty") && !out.contains("Exception"), out);
        // swap_offhand on the ticking slot 5 scrolls the view to start at tick 5.
        assertTrue(run("click 5 swap_offhand").contains("\"move - tick: 5/20 (0/1s)\": 0 Ticking CAMERA, 1 Camera"));
        // drop on that ticking slot jumps to tick 4, the camera where its span starts.
        assertEquals("move - tick: 4/20 (0/1s)", opened(run("click 0 drop")));
        run("close");
    }

    @Test
    void rightClickOpensTheCameraMenuWhoseButtonsChangeTheCamera() throws Exception
    {
        newWithCameras("menu");
        String out = run("click 4 right");
        assertTrue(out.contains("[Steve] opens \"Camera tick: 4\": 0 Teleport to camera, 1 Change location, 2 Mode, 3 Interpolation, 4 Instant teleport, 45 Back, 53 DELETE"), out);
        // Teleport to camera uses the camera's stored position, yaw and pitch, then reopens the
        // camera menu.
        assertTrue(run("click 0").contains("[Steve] teleport 10.00 70.00 10.00 90.0 20.0\n[Steve] opens \"Camera tick: 4\""));
        assertEquals("Camera tick: 4", opened(run("click 1", "/cinematic input 5 65 5 0 0")));
        // Change location used up the single pending input, so a second reply finds nothing.
        assertEquals("[Steve] No input is pending.\n", run("/cinematic input 6 66 6 0 0"));
        // Invalid mode names are rejected with the list of valid values.
        assertTrue(run("click 2", "/cinematic input NOPE").contains("[Steve] Invalid CameraMode. Valid values: NORMAL,SPECTATOR,SPECTATOR_TELEPORT"));
        assertTrue(run("/cinematic input SPECTATOR").contains("[Steve] Accepted: SPECTATOR"));
        assertTrue(run("click 3", "/cinematic input LINEAR").contains("[Steve] Accepted: LINEAR"));
        // "maybe" is rejected and only the second reply is accepted.
        out = run("click 4", "/cinematic input maybe", "/cinematic input true");
        assertTrue(out.contains("[Steve] Invalid value.") && out.contains("[Steve] Accepted: true"), out);
        // The first click on DELETE only asks for confirmation.
        assertTrue(run("click 53").contains("53 Delete - confirm?"));
        // A right click on the confirm slot reopens the menu with the camera kept.
        assertEquals("Camera tick: 4", opened(run("click 53 right")));
        assertEquals("menu - tick: 0/20 (0/1s)", opened(run("click 45")));
        // Slot 0 holds the camera left at tick 0 by newWithCameras, and clicking 53 twice confirms
        // its deletion.
        run("click 0 right", "click 53");
        assertTrue(run("click 53").contains("\"menu - tick: 0/20 (0/1s)\": 0 Empty, 1 Empty, 2 Empty, 3 Empty, 4 Camera, 5 Empty"));
        run("close");
        // The saved node has the new location, mode, interpolation and instantTeleport, along with
        // a frequency of 15 that no step here set.
        assertTrue(file("menu").contains("\"timelineRows\":{\"0\":{\"4\":{\"pos\":{\"x\":5.0,\"y\":65.0,\"z\":5.0},\"rot\":{\"x\":0.0,\"y\":0.0},\"mode\":\"SPECTATOR\",\"interpolation\":\"LINEAR\",\"interpolationFrequency\":15,\"instantTeleport\":true"));
    }

    @Test
    void closingTheEditorSavesAndGivesBackTheInventoryAndGameMode() throws Exception
    {
        Player steve = Bukkit.getPlayer("Steve");
        // Runs on the server thread so the creative mode and sword are in place before the editor
        // opens.
        StandInServer.get().getScheduler().runAndWait(() -> {
            steve.setGameMode(GameMode.CREATIVE);
            steve.getInventory().setItem(3, new ItemStack(Material.DIAMOND_SWORD));
        }, 0);
        // Opening the editor switches Steve to survival.
        assertTrue(run("/cinematic studio cinematic new restore").contains("[Steve] game mode SURVIVAL"));
        String out = run("close");
        // Closing saves the file and restores the game mode and inventory the editor replaced.
        assertTrue(out.contains("[Steve] closes \"restore - tick: 0/20 (0/1s)\"") && out.contains("[Steve] game mode CREATIVE") && out.contains("[Steve] inventory: 3 DIAMOND_SWORD"), out);
        assertTrue(file("restore").contains("\"durationTicks\":20"));
        // Resets Steve so later tests start in survival with slot 3 empty.
        StandInServer.get().getScheduler().runAndWait(() -> {
            steve.setGameMode(GameMode.SURVIVAL);
            steve.getInventory().setItem(3, null);
        }, 0);
    }
}
