/*
 * Runs the plug-in against one 1.20.4 console that the class starts once and stops after the last
 * test, so all tests share its player, world and the cinematics folder under target/run. Each test
 * types console lines through run, which marks the printed-output count first and returns every
 * line printed since, then checks the packet and message text and the JSON the plug-in saves. Some
 * tests write cinematic and recording files, then reload or play them. Others call the plug-in's
 * classes or the player's server handle on the scheduler to reach state that no command shows.
 */
package CinematicStudio.recording;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

import net.minecraft.network.EnumProtocol;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.protocol.EnumProtocolDirection;
import net.minecraft.network.protocol.game.PacketPlayOutEntityHeadRotation;
import net.minecraft.network.protocol.game.PacketPlayOutEntityTeleport;
import net.minecraft.network.protocol.game.PacketPlayOutVehicleMove;
import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.world.entity.EntityLiving;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_20_R3.entity.CraftPlayer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.Console;
import standin.server.Out;
import standin.server.StandInServer;

/**
 * The plug-in on the 1.20.4 console, through the plug-in's 1.20.4 adapters.
 */
class PluginOn1204Test
{
    /**
     * Wiped before the console starts, so each class run begins with no saved cinematics or
     * recordings.
     */
    static final File RUN = new File("target/run");
    /**
     * Where the plug-in saves and loads cinematics; file reads from here and the play test writes
     * its scene and recording here.
     */
    static final File CINEMATICS = new File(RUN, "plugins/CinematicStudio/cinematics");
    static Console console;
    /**
     * Kept as a CraftPlayer so tests can reach the server handle and its network connection, not
     * just the Bukkit API.
     */
    static CraftPlayer steve;

    @BeforeAll
    static void start() throws Exception
    {
        // Must run before Console.start, or files left by an earlier run would be loaded as
        // existing cinematics and change editor rows and saved names.
        FileUtils.deleteDirectory(RUN);
        console = Console.start("1.20.4", null, RUN);
        // The cast holds only if the player the console starts with is a CraftPlayer.
        steve = (CraftPlayer) Bukkit.getPlayer("Steve");
    }

    @AfterAll
    static void stop()
    {
        console.stop();
    }

    /** Runs the lines, each followed by 3 ticks, and gives all that was printed meanwhile (async output too). */
    static String run(String... lines)
    {
        // The mark is taken before any line runs, so lines printed later by async tasks, such as
        // the camera markers, are still in the result as long as they come before the last wait
        // ends.
        int mark = Out.count();
        for (String line : lines)
        {
            console.run(line);
            // Three ticks after every line let tasks the command scheduled run before the next
            // line is typed.
            console.run("wait 3");
        }
        // The trailing newline lets asserts match the end of the last printed line with "\n", as
        // the raw-packet patterns do.
        return String.join("\n", Out.since(mark)) + "\n";
    }

    static String file(String path) throws Exception
    {
        return FileUtils.readFileToString(new File(CINEMATICS, path), StandardCharsets.UTF_8);
    }

    @Test
    void theLocatorPicksThe1204ClassesAndPacketIdsHoldTheTablesIds()
    {
        // Each assert checks that the version locator picked this version's class for one service.
        assertInstanceOf(NmsPacketSender.class, PacketSenderService.getSender());
        assertInstanceOf(PlayerBridge_1_20_4.class, CinematicModeManager.getBridge());
        assertInstanceOf(Bridge1204.class, NmsHolder.getBridge());
        assertInstanceOf(NpcActor.class, ActorBase.create());
        // Each packet id that PacketIds holds must map to the matching packet class in this table,
        // so a wrong id fails here, not as a garbled packet during playback.
        var table = EnumProtocol.b.a(EnumProtocolDirection.b);
        assertEquals(PacketPlayOutEntityTeleport.class, table.get(PacketIds.teleportPacketId));
        assertEquals(PacketPlayOutEntityHeadRotation.class, table.get(PacketIds.headRotationPacketId));
        assertEquals(PacketPlayOutVehicleMove.class, table.get(PacketIds.vehicleMovePacketId));
        // Pins the three ids in the order teleport, head rotation, vehicle move, the same ids the
        // raw-packet lines of the play test print.
        assertArrayEquals(new int[]{109, 70, 47}, new int[]{PacketIds.teleportPacketId, PacketIds.headRotationPacketId, PacketIds.vehicleMovePacketId});
    }

    @Test
    void editingCamerasAndTheDurationIsSaved() throws Exception
    {
        // The camera markers the second click shows are built async: they get a second before the input redraws the editor.
        String out = run("/cinematic studio cinematic new edit", "click 0", "/cinematic input 0 70 0 0 0", "click 4", "wait 20", "/cinematic input 10 70 10 90 20");
        // The first batch opens the editor, puts a camera in slot 0 and another in slot 4, and
        // must have sent the game-state change with param 3.0 that closing the editor answers with
        // param 0.0.
        assertTrue(out.contains("[Steve] packet PacketPlayOutGameStateChange[event=a[id=3], param=3.0]"), out);
        // The camera markers are armor stands wearing a player head.
        assertTrue(out.contains("type=minecraft:armor_stand") && out.contains("Pair[getFirst=f, getSecond=1 minecraft:player_head]"), out);
        // Shift-left on slot 0 picks up the first camera and the click on slot 6 drops it there,
        // so the row then shows cameras in slots 4 and 6 with 5 ticking between them.
        out = run("click 0 shift_left", "click 6");
        assertTrue(out.contains("\"edit - tick: 0/20 (0/1s)\": 0 Empty, 1 Empty, 2 Empty, 3 Empty, 4 Camera, 5 Ticking CAMERA, 6 Camera, 7 Empty"), out);
        // A right click on slot 6 opens that camera's settings; slot 2 and the input set its mode,
        // saved below as mode SPECTATOR on node 6.
        assertTrue(run("click 6 right", "click 2", "/cinematic input SPECTATOR").contains("[Steve] Accepted: SPECTATOR"));
        // Slot 45, then inventory slot 26 and the input set the duration; 100 ticks show in the
        // title as 5s, as 20 ticks showed as 1s.
        out = run("click 45", "click inv 26", "/cinematic input 100", "close");
        assertTrue(out.contains("[Steve] closes \"edit - tick: 0/100 (0/5s)\"") && out.contains("[Steve] packet PacketPlayOutGameStateChange[event=a[id=3], param=0.0]"), out);
        // Read only after close, since the close assert is where the saved state is checked.
        String saved = file("edit.yml");
        // Node 4 keeps the second input's position (10, 70, 10), and node 6 keeps the first
        // camera's (0, 70, 0), proving the move kept the node's data.
        assertTrue(saved.contains("\"durationTicks\":100") && saved.contains("\"timelineRows\":{\"0\":{\"4\":{\"pos\":{\"x\":10.0,\"y\":70.0,\"z\":10.0}"), saved);
        assertTrue(saved.contains("\"6\":{\"pos\":{\"x\":0.0,\"y\":70.0,\"z\":0.0},\"rot\":{\"x\":0.0,\"y\":0.0},\"mode\":\"SPECTATOR\""), saved);
    }

    @Test
    void playingMovesTheCameraAndReplaysTheActorAsPackets() throws Exception
    {
        // The actor's moves, swing, pose and hurt sit at ticks 2, 4 and 6 of the recording, after
        // a delay of 10.
        FileUtils.writeStringToFile(new File(CINEMATICS, "actors_recordings/walker.yml"), "{\"type\":\"PLAYER\",\"location\":{\"world\":\"world\",\"x\":0.5,\"y\":64.0,\"z\":0.5,\"yaw\":0.0,\"pitch\":0.0},\"delay\":10,"
                + "\"actions\":{\"2\":[{\"pos\":{\"pitch\":0.0,\"yaw\":10.0,\"x\":1.0,\"y\":64.0,\"z\":1.0},\"actionType\":\"MOVE\"},{\"type\":\"SWING_MAIN_HAND\",\"actionType\":\"PLAYER_ANIMATION_PACKET\"}],"
                + "\"4\":[{\"pose\":\"SNEAKING\",\"actionType\":\"POSE\"}],\"6\":[{\"cause\":\"FALL\",\"actionType\":\"HURT\"}]}}", StandardCharsets.UTF_8);
        // The camera rides a boat to tick 6, then is teleported to tick 12.
        FileUtils.writeStringToFile(new File(CINEMATICS, "scene.yml"), "{\"properties\":{\"durationTicks\":40},\"timelineRows\":{"
                + "\"0\":{\"0\":{\"pos\":{\"x\":0.0,\"y\":70.0,\"z\":0.0},\"rot\":{\"x\":0.0,\"y\":0.0},\"mode\":\"SPECTATOR_TELEPORT\",\"interpolation\":\"SMOOTH\",\"interpolationFrequency\":15,\"type\":\"CAMERA\"},"
                + "\"6\":{\"pos\":{\"x\":5.0,\"y\":70.0,\"z\":0.0},\"rot\":{\"x\":0.0,\"y\":0.0},\"mode\":\"NORMAL\",\"interpolation\":\"LINEAR\",\"interpolationFrequency\":25,\"type\":\"CAMERA\"},"
                + "\"12\":{\"pos\":{\"x\":5.0,\"y\":70.0,\"z\":5.0},\"rot\":{\"x\":0.0,\"y\":0.0},\"mode\":\"NORMAL\",\"type\":\"CAMERA\"}},"
                + "\"1\":{\"0\":{\"type\":\"ACTOR_RECORDING\",\"recordingName\":\"walker\"}},"
                + "\"2\":{\"3\":{\"type\":\"SOUND\",\"pos\":{\"x\":1.0,\"y\":65.0,\"z\":1.0},\"key\":\"entity.pig.ambient\",\"volume\":1.0,\"pitch\":1.0,\"channel\":\"ambient\"}}}}", StandardCharsets.UTF_8);
        // The player's NetworkManager, kept so the test can check its channel pipeline and a field
        // NmsPacketSender reads by reflection.
        NetworkManager connection = steve.getHandle().c.c;
        // The teleport line with the player's position before play; the playback end must send the
        // player back there.
        String back = "[Steve] teleport " + Out.position(steve.getLocation());
        // Marked before reload and play so the whole playback is gathered once the wait below
        // ends.
        int mark = Out.count();
        run("/cinematic reload", "/cinematic play scene");
        // While playing, a pipeline handler named after the player is in place; after playback it
        // must be gone again.
        assertTrue(connection.n.pipeline().names().contains("cinematic_studio_skip_move_Steve"));
        // During play the reflected counter field is null on this connection; after playback it
        // must hold a value again.
        assertNull(NmsPacketSender.packetCounterField.get(connection));
        // 50 ticks outlast the scene's 40, so playback has ended before the checks.
        run("wait 50");
        String out = String.join("\n", Out.since(mark)) + "\n";
        assertTrue(out.contains("ClientboundPlayerInfoUpdatePacket") && out.contains("type=minecraft:player"), out);
        // The teleport is sent raw under the id checked in the first test; the pattern pins the
        // tail bytes of its encoding.
        assertTrue(Pattern.compile("raw id 109: [0-9a-f]+3ff000000000000040500000000000003ff0000000000000070000\n").matcher(out).find(), out);
        assertTrue(Pattern.compile("raw id 70: [0-9a-f]+07\n").matcher(out).find(), out);
        // The vehicle-move packet precedes the camera packet that ends the boat ride, and z=2.5
        // lies halfway between the tick-6 and tick-12 cameras' z of 0 and 5 on the linear segment.
        assertTrue(out.contains("[Steve] raw id 47: ") && out.contains("passengers=[]]]]\n[Steve] packet PacketPlayOutCamera[cameraId=") && out.contains("[Steve] packet PacketPlayOutPosition[x=5.0, y=70.0, z=2.5, "), out);
        // The recording's swing and its sneaking pose as metadata.
        assertTrue(out.contains("PacketPlayOutAnimation[id=") && out.contains("packedItems=[b[id=6, value=f]]"), out);
        assertTrue(out.contains("ClientboundHurtAnimationPacket") && out.contains("location=minecraft:entity.player.hurt]], source=h"), out);
        // The sound node of row 2 plays at its own position.
        assertTrue(out.contains("location=minecraft:entity.pig.ambient]], source=i, x=1.0, y=65.0, z=1.0"), out);
        // At the end the camera is set to the id the player's own handle reports, and the player
        // is teleported back to where play started.
        assertTrue(out.contains("[Steve] packet PacketPlayOutCamera[cameraId=" + steve.getHandle().aj() + "]") && out.contains(back), out);
        assertFalse(connection.n.pipeline().names().contains("cinematic_studio_skip_move_Steve"));
        assertNotNull(NmsPacketSender.packetCounterField.get(connection));
    }

    @Test
    void setByteMetadataSendsTheValueInTheActorsOwnMetadata() throws Exception
    {
        // ActorBase.create gives an NpcActor here, as the locator test asserts.
        NpcActor actor = (NpcActor) ActorBase.create();
        int mark = Out.count();
        // The spawn-to-despawn sequence runs as one scheduled task; the output is read only after
        // the call returns.
        StandInServer.get().getScheduler().runAndWait(() ->
        {
            // The viewer is added before spawning so every packet of the sequence goes to that
            // player.
            actor.addViewer(steve);
            actor.spawn(steve.getLocation(), EntityType.ZOMBIE).reset();
            // 0x40 is 64, the value the metadata packet must show under index 0.
            actor.setByteMetadata((byte) 0, (byte) 0x40);
            actor.despawn();
        }, 0);
        String out = String.join("\n", Out.since(mark));
        // The packet must carry the id that the actor's spawned entity reports.
        assertTrue(out.contains("packet PacketPlayOutEntityMetadata[id=" + actor.entity.aj() + ", packedItems=[b[id=0, value=64]]]"), out);
    }

    @Test
    void recordingSavesTheMovesAndTheItemInUseThe1204BridgeReads() throws Exception
    {
        // Reflection.getStaticFieldValue with index 0 picks a DataWatcherObject from EntityLiving,
        // which the test writes directly on the player's handle.
        DataWatcherObject<Byte> livingFlags = Reflection.getStaticFieldValue(EntityLiving.class, DataWatcherObject.class, 0);
        assertTrue(run("/cinematic studio actor single actor").contains("[Steve] Recording started. Sneak and jump to stop."));
        run("move 2 64 2 45 0", "swing");
        // Writes 1 and later 0 with two ticks between, so the recorder sees each value on its own
        // tick and saves a USING_ITEM true and a USING_ITEM false action.
        StandInServer.get().getScheduler().runAndWait(() -> steve.getHandle().an().b(livingFlags, (byte) 1), 0);
        run("wait 2");
        StandInServer.get().getScheduler().runAndWait(() -> steve.getHandle().an().b(livingFlags, (byte) 0), 0);
        run("wait 2");
        // Sneak goes without the three-tick wait so the jump follows at once; only the two
        // together stop a recording.
        console.run("sneak");
        assertTrue(run("jump").contains("[Steve] Recording stopped and saved."));
        // Lets go of sneak so later tests don't start with the player sneaking.
        run("sneak");
        String saved = file("actors_recordings/actor.yml");
        assertTrue(saved.contains("\"actionType\":\"MOVE\"") && saved.contains("SWING_MAIN_HAND"), saved);
        assertTrue(saved.contains("\"value\":true,\"actionType\":\"USING_ITEM\"") && saved.contains("\"value\":false,\"actionType\":\"USING_ITEM\""), saved);
    }

    @Test
    void copyEntityNbtGivesTheLookedAtEntitysSavedTagsWithoutBukkitOnes()
    {
        // The pig stands 2.5 blocks ahead along +z, which yaw 0 faces, and pitch 30 tilts the look
        // down toward it.
        run("spawn PIG 0.5 64 3", "move 0.5 64 0.5 0 30");
        assertTrue(run("/cinematic tools copy-entity-nbt").contains("[Steve] [Click to copy the entity NBT string]"));
        Entity pig = StandInServer.get().getMainWorld().getEntities().stream().filter(e -> e.getType() == EntityType.PIG).findFirst().orElseThrow();
        // The bridge is called directly to check the text the click message wraps.
        String nbt = NmsHolder.getBridge().saveEntityNbt(pig);
        assertTrue(nbt.contains("Pos:[0.5d,64.0d,3.0d]") && nbt.endsWith(",id:\"minecraft:pig\"}") && !nbt.contains("Bukkit"), nbt);
    }
}
