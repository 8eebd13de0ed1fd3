/*
 * Runs the plug-in against one 1.20.6 console shared by all tests, started and wiped once in
 * target/run and stopped after the last test. Tests drive the console line by line through run,
 * which gathers the lines each console.run call returns, and check the printed packets and
 * messages and the JSON files under the cinematics folder. The tests cover the editor, playback of
 * a written scene with an actor recording, single and multiple recording, and the entity NBT tool.
 * Tests that move the player put it back at 0.5 64 0.5, since the player and world carry over
 * between tests.
 */
package CinematicStudio.recording;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.Console;
import standin.server.StandInServer;

/**
 * The plug-in on the 1.20.6 console, through the plug-in and the 1.20.6 adapters the locator picks.
 */
class PluginOn1206Test
{
    static final File RUN = new File("target/run");
    static final File CINEMATICS = new File(RUN, "plugins/CinematicStudio/cinematics");
    static Console console;

    @BeforeAll
    static void start() throws Exception
    {
        // Deleted before start so no cinematic or recording from an earlier run changes editor
        // rows or saved names.
        FileUtils.deleteDirectory(RUN);
        console = Console.start("1.20.6", null, RUN);
    }

    @AfterAll
    static void stop()
    {
        console.stop();
    }

    /** Runs the lines, each followed by 3 ticks, and gives what they printed. */
    static String run(String... lines)
    {
        // Only the lines each console.run call returns are gathered, so lines printed by other
        // threads after a call returns are not in the result.
        StringBuilder out = new StringBuilder();
        for (String line : lines)
            for (String l : new String[]{line, "wait 3"})
                console.run(l).forEach(printed -> out.append(printed).append('\n'));
        return out.toString();
    }

    static String read(String path) throws Exception
    {
        return FileUtils.readFileToString(new File(CINEMATICS, path), StandardCharsets.UTF_8);
    }

    static void write(String path, String text) throws Exception
    {
        // Writes UTF-8 text, creating folders such as actors_recordings when needed.
        FileUtils.writeStringToFile(new File(CINEMATICS, path), text, StandardCharsets.UTF_8);
    }

    @Test
    void theEditorAddsMovesAndEditsCamerasPreviewsThemAndSaves() throws Exception
    {
        // The locator must have picked this version's player adapter.
        assertInstanceOf(PlayerAdapter1206.class, CinematicModeManager.getBridge());
        String out = run("/cinematic studio cinematic new edit");
        assertTrue(out.contains("[Steve] packet PacketPlayOutGameStateChange[event=a[id=3], param=3.0]"), out);
        // Adds cameras at slots 0 and 4 from two inputs, then shift-left on slot 0 picks the first
        // camera up.
        run("click 0", "/cinematic input 0 70 0 0 0", "click 4", "/cinematic input 10 70 10 90 20", "click 0 shift_left");
        // Dropping it on slot 2 leaves cameras in slots 2 and 4 with slot 3 ticking between them.
        out = run("click 2");
        assertTrue(out.contains("\"edit - tick: 0/20 (0/1s)\": 0 Empty, 1 Empty, 2 Camera, 3 Ticking CAMERA, 4 Camera"), out);
        // Right click on slot 2 opens its settings and slot 3 sets LINEAR interpolation; slot 45,
        // inventory slot 26 and the input set the duration to 40 ticks.
        run("click 2 right", "click 3", "/cinematic input LINEAR", "click 45", "click inv 26", "/cinematic input 40");
        // Inventory slot 16 shows the preview: an armor stand per camera, named with its number
        // and tick.
        out = run("click inv 16", "wait 5");
        assertTrue(out.contains("PacketPlayOutSpawnEntity[id=") && out.contains("type=minecraft:armor_stand")
                && out.contains("PacketPlayOutEntityMetadata[id=") && out.contains("value=Optional[Cam  1 (tick 2)]"), out);
        // Opening the editor again and closing it must destroy the preview entities.
        assertTrue(run("/cinematic studio cinematic open edit", "close").contains("PacketPlayOutEntityDestroy[entityIds=["));
        String saved = read("edit.yml");
        assertTrue(saved.contains("\"durationTicks\":40") && saved.contains("\"timelineRows\":{\"0\":{\"2\":{\"pos\":{\"x\":0.0,\"y\":70.0,\"z\":0.0}")
                && saved.contains("\"interpolation\":\"LINEAR\"") && saved.contains("\"4\":{\"pos\":{\"x\":10.0,\"y\":70.0,\"z\":10.0}"), saved);
    }

    @Test
    void playReplaysAnActorAsAnNpcOnlyTheViewerSeesAndRunsTheOtherRows() throws Exception
    {
        // The moves, pose and hurt sit at ticks 1 to 3 of the recording, after a delay of 6.
        write("actors_recordings/runner.yml", "{\"type\":\"PLAYER\",\"location\":{\"world\":\"world\",\"x\":0.5,\"y\":64.0,\"z\":0.5,\"yaw\":0.0,\"pitch\":0.0},"
                + "\"delay\":6,\"equipment\":{},\"actions\":{\"1\":[{\"pos\":{\"pitch\":0.0,\"yaw\":90.0,\"x\":2.0,\"y\":64.0,\"z\":0.5},\"actionType\":\"MOVE\"}],"
                + "\"2\":[{\"pose\":\"SNEAKING\",\"actionType\":\"POSE\"}],\"3\":[{\"cause\":\"FALL\",\"actionType\":\"HURT\"}]}}");
        // The shared tail of both camera nodes, including the closing brace of each node's object.
        String camera = "\"rot\":{\"x\":0.0,\"y\":0.0},\"mode\":\"SPECTATOR\",\"interpolation\":\"LINEAR\",\"interpolationFrequency\":15,\"instantTeleport\":false,\"type\":\"CAMERA\"}";
        write("show.yml", "{\"properties\":{\"durationTicks\":40},\"timelineRows\":{"
                + "\"0\":{\"0\":{\"pos\":{\"x\":0.0,\"y\":70.0,\"z\":0.0}," + camera + ",\"10\":{\"pos\":{\"x\":5.0,\"y\":70.0,\"z\":5.0}," + camera + "},"
                + "\"1\":{\"2\":{\"type\":\"ACTOR_RECORDING\",\"recordingName\":\"runner\"}},"
                + "\"2\":{\"3\":{\"type\":\"SOUND\",\"pos\":{\"x\":1.0,\"y\":65.0,\"z\":1.0},\"key\":\"entity.pig.ambient\",\"volume\":1.0,\"pitch\":1.0,\"channel\":\"neutral\"}}}}");
        // 60 ticks outlast the scene's 40, so playback has ended before the checks.
        String out = run("/cinematic play show", "wait 60");
        assertTrue(out.contains("[Steve] Playing the cinematic for Steve."), out);
        // The actor is a player NPC added to a team that hides its name tag, sent only to the
        // viewer.
        assertTrue(out.contains("ClientboundPlayerInfoUpdatePacket[actions=[a], entries=[b[profileId=") && out.contains("type=minecraft:player")
                && out.contains("PacketPlayOutScoreboardTeam[name=cinematic_npc_Steve_") && out.contains("nameTagVisibility=never, players=[HIDDEN_"), out);
        // The move goes out as raw teleport (112) and head rotation (72) packets; yaw 90 is the angle byte 0x40.
        // The camera's own moves run on another thread and may come between the two.
        assertTrue(out.matches("(?s).*\\[Steve] raw id 112: [0-9a-f]+400000000000000040500000000000003fe0000000000000400000\n.*")
                && out.matches("(?s).*\\[Steve] raw id 72: [0-9a-f]+40\n.*"), out);
        // The sneaking pose as metadata, then the hurt animation with the player hurt sound.
        assertTrue(out.contains("b[id=6, value=f]") && out.contains("[Steve] packet ClientboundHurtAnimationPacket[id=")
                && out.contains("SoundEffect[location=minecraft:entity.player.hurt]], source=h"), out);
        // The sound node of row 2 plays at its own position.
        assertTrue(out.contains("SoundEffect[location=minecraft:entity.pig.ambient]], source=g, x=1.0, y=65.0, z=1.0"), out);
        // Order matters here: the NPC is destroyed, its team removed, and only then is the viewer
        // teleported back to 0.5 64 0.5.
        assertTrue(out.matches("(?s).*PacketPlayOutEntityDestroy.*PacketPlayOutScoreboardTeam\\[name=cinematic_npc_Steve_\\d+, method=1.*\\[Steve] teleport 0.50 64.00 0.50 0.0 0.0\n.*"), out);
    }

    @Test
    void singleAndMultipleRecordingSaveTheActorsMovesAndPoses() throws Exception
    {
        // Two moves, a sneak pressed and let go, then a swing; each lands on its own tick in the
        // saved file.
        run("/cinematic studio actor single walker", "move 1.5 64 0.5", "move 2.5 64 0.5", "sneak", "sneak", "swing");
        // Sneak without the three-tick wait so the jump follows at once, the gesture that stops a
        // recording.
        console.run("sneak");
        String out = run("jump");
        assertTrue(out.contains("[Steve] Recording stopped and saved."), out);
        String saved = read("actors_recordings/walker.yml");
        assertTrue(saved.contains("\"x\":1.5,\"y\":64.0,\"z\":0.5},\"actionType\":\"MOVE\"") && saved.contains("{\"pose\":\"SNEAKING\",\"actionType\":\"POSE\"}")
                && saved.contains("{\"type\":\"SWING_MAIN_HAND\",\"actionType\":\"PLAYER_ANIMATION_PACKET\"}"), saved);
        // Multiple recording with only this player saves to multiple_ followed by the player's
        // name.
        run("/cinematic studio actor multiple Steve", "move 0.5 64 1.5", "move 0.5 64 2.5");
        console.run("sneak");
        run("jump");
        assertTrue(read("actors_recordings/multiple_Steve.yml").contains("\"x\":0.5,\"y\":64.0,\"z\":1.5},\"actionType\":\"MOVE\""));
        // Puts the player back at spawn for the other tests.
        run("move 0.5 64 0.5");
    }

    @Test
    void copyEntityNbtGivesTheLookedAtEntitysNbtWithoutBukkitKeys()
    {
        // The pig stands 2.5 blocks ahead along +z, which yaw 0 faces, and pitch 25 tilts the look
        // down toward it.
        run("spawn PIG 20.5 64 23", "move 20.5 64 20.5 0 25");
        assertTrue(run("/cinematic tools copy-entity-nbt").contains("[Steve] [Click to copy the entity NBT string]"));
        Entity pig = StandInServer.get().getMainWorld().getEntities().stream().filter(e -> e.getType() == EntityType.PIG).findFirst().orElseThrow();
        String nbt = NmsHolder.getBridge().saveEntityNbt(pig);
        // The saved tags come in a fixed key order, so the prefix fixes every field up to the
        // UUID.
        assertTrue(nbt.startsWith("{Air:300s,Fire:0s,Health:20.0f,Motion:[0.0d,0.0d,0.0d],Pos:[20.5d,64.0d,23.0d],Rotation:[0.0f,0.0f],UUID:[I;")
                && nbt.endsWith("],id:\"minecraft:pig\"}"), nbt);
        // Yaw 180 faces -z, away from the pig, so nothing is found.
        assertTrue(run("move 20.5 64 20.5 180 25", "/cinematic tools copy-entity-nbt").contains("[Steve] No entity in front of player."));
        run("move 0.5 64 0.5 0 0");
    }
}
