/*
 * Starts a 1.21.1 console server once for the class and checks two adapter behaviours on the
 * player Steve's connection. The first is the move-skipping handler that the PlayerBridge adds to
 * and removes from the channel pipeline. The second is the packet counter that the PacketSender
 * takes off the NetworkManager and later puts back. Both tests share the static console and
 * player, so start must have run before either test.
 */
package CinematicStudio.recording;

import static org.junit.jupiter.api.Assertions.*;

import io.netty.channel.embedded.EmbeddedChannel;
import io.papermc.paper.util.IntervalledCounter;

import java.io.File;
import java.util.List;

import net.minecraft.network.NetworkManager;
import net.minecraft.network.protocol.game.PacketPlayInBoatMove;
import net.minecraft.network.protocol.game.PacketPlayInFlying;
import net.minecraft.network.protocol.game.PacketPlayInSteerVehicle;
import net.minecraft.network.protocol.game.PacketPlayInTeleportAccept;
import net.minecraft.network.protocol.game.PacketPlayInVehicleMove;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_21_R1.entity.CraftPlayer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.Console;

/**
 * The 1.21.1 adapter rules the editor and playback rest on, on Steve's connection.
 */
class AdapterRulesTest
{
    static final File RUN = new File("target/run");
    static Console console;
    static CraftPlayer steve;

    @BeforeAll
    static void start() throws Exception
    {
        // Every test class here uses target/run and deletes it before starting, so each server
        // begins from an empty directory.
        FileUtils.deleteDirectory(RUN);
        console = Console.start("1.21.1", null, RUN);
        // The lookup only works once the console has a player named Steve online; a null result
        // would fail at the cast or at getHandle in the tests.
        steve = (CraftPlayer) Bukkit.getPlayer("Steve");
    }

    @AfterAll
    static void stop()
    {
        console.stop();
    }

    @Test
    void theMoveHandlerDropsTheFiveMovementPacketsAndPassesOthers()
    {
        // An EmbeddedChannel runs writeInbound and readInbound synchronously through the pipeline,
        // so no network or tick is needed to see what gets through.
        EmbeddedChannel channel = steve.getHandle().c.e.n;
        PlayerBridge bridge = CinematicModeManager.getBridge();
        // Guards that the manager picked the 1.21.1 adapter, since the checks below depend on its
        // handler name and position.
        assertInstanceOf(PlayerAdapter1211.class, bridge);
        bridge.addMoveHandler(steve);
        List<String> names = channel.pipeline().names();
        // The handler must sit directly before packet_handler so it sees decoded packets before
        // the game does; its name embeds the player's name.
        assertEquals(names.indexOf("packet_handler") - 1, names.indexOf("cinematic_studio_skip_move_Steve"));
        // Five movement packets and one plain String go in, and only the String may come out at
        // the end of the pipeline.
        channel.writeInbound(new PacketPlayInFlying(), new PacketPlayInVehicleMove(), new PacketPlayInBoatMove(), new PacketPlayInSteerVehicle(), new PacketPlayInTeleportAccept(), "chat");
        assertEquals("chat", channel.readInbound());
        assertNull(channel.readInbound());
        bridge.removeMoveHandler(steve);
        // The second removal finds no handler, and the test only passes if that does not throw.
        bridge.removeMoveHandler(steve);
        PacketPlayInFlying move = new PacketPlayInFlying();
        channel.writeInbound(move);
        // assertSame shows that after removal a movement packet passes through as the very same
        // object.
        assertSame(move, channel.readInbound());
    }

    @Test
    void setCounterEnabledPutsBackExactlyTheCounterItSetAside()
    {
        NetworkManager connection = steve.getHandle().c.e;
        IntervalledCounter counter = connection.allPacketCounts;
        PacketSender<?, ?, ?> sender = PacketSenderService.getSender();
        assertInstanceOf(NmsAdapter_1_21_1.class, sender);
        sender.setCounterEnabled(steve, false);
        assertNull(connection.allPacketCounts);
        // A second disable must not replace the set-aside counter with the null now in the field,
        // or the assertSame below would fail.
        sender.setCounterEnabled(steve, false);
        sender.setCounterEnabled(steve, true);
        assertSame(counter, connection.allPacketCounts);
        // If another counter was installed while disabled, enabling must leave it in place rather
        // than restore the old one.
        IntervalledCounter other = new IntervalledCounter(1);
        connection.allPacketCounts = other;
        sender.setCounterEnabled(steve, true);
        assertSame(other, connection.allPacketCounts);
    }
}
