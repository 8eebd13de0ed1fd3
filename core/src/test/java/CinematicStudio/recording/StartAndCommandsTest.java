/*
 * Starts the server with the plug-in and drives /cinematic through console.run, which returns each
 * output line prefixed with the bracketed name of its receiver. A test that switches the sender to
 * another player switches back and makes that player quit, so later tests still run as the first
 * player.
 */
package CinematicStudio.recording;

import static org.junit.jupiter.api.Assertions.*;

import dev.lone.CinematicStudio.Main;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.server.Console;

/**
 * The start and the /cinematic rules, through the stand-in server with the plug-in loaded from the class path.
 */
class StartAndCommandsTest
{
    static final File RUN = new File("target/run");
    static Console console;

    @BeforeAll
    static void start() throws Exception
    {
        FileUtils.deleteDirectory(RUN);
        // Deleting the shared run folder first means config.yml below can only come from this
        // start.
        console = Console.start("1.21.1", null, RUN);
    }

    @AfterAll
    static void stop()
    {
        console.stop();
    }

    @Test
    void enableRegistersTheCommandWithItsAliasAndReloadAnswers()
    {
        assertInstanceOf(Main.class, Bukkit.getPluginManager().getPlugin("CinematicStudio"));
        assertTrue(new File(RUN, "plugins/CinematicStudio/config.yml").exists());
        // Both names resolve to the same command object, so cin is an alias of cinematic.
        assertSame(Bukkit.getServer().getPluginCommand("cinematic"), Bukkit.getServer().getPluginCommand("cin"));
        assertEquals(List.of("[Steve] Reloaded."), console.run("/cinematic reload"));
        assertEquals(List.of("[Steve] Reloaded."), console.run("/cin reload"));
    }

    @Test
    void noOrUnknownSubcommandAnswersWithTheUsage()
    {
        List<String> usage = console.run("/cinematic");
        assertEquals(1, usage.size());
        assertTrue(usage.get(0).startsWith("[Steve] Usage: /cinematic reload | play <name> [player]"));
        // An unknown subcommand answers exactly like no subcommand.
        assertEquals(usage, console.run("/cinematic nonsense"));
    }

    @Test
    void playersWithoutThePermissionAreRefusedAndTheConsoleIsTurnedAway()
    {
        console.run("join Alex");
        console.run("as Alex");
        // A newly joined player lacks both permissions, and each refusal names the one its
        // subcommand needs.
        assertEquals(List.of("[Alex] You do not have the permission zenvora.command.play."), console.run("/cinematic play x"));
        assertEquals(List.of("[Alex] You do not have the permission zenvora.command.reload."), console.run("/cinematic reload"));
        console.run("as Steve");
        console.run("quit Alex");
        // Sent from the server console, the command is refused as players-only instead of
        // reloading.
        assertEquals(List.of("[console] This command is only for players!"), console.run("console /cinematic reload"));
    }

    @Test
    void tabCompletionOffersTheAllowedSubcommands()
    {
        assertEquals(List.of("[Steve] tab: reload, play, stop, input, studio, tools"), console.run("tab /cinematic "));
        // Completions are filtered by prefix: st keeps stop and studio.
        assertEquals(List.of("[Steve] tab: stop, studio"), console.run("tab /cinematic st"));
        console.run("join Bob");
        console.run("as Bob");
        // A newly joined player is offered no subcommand at all.
        assertEquals(List.of("[Bob] tab: "), console.run("tab /cinematic "));
        console.run("as Steve");
        console.run("quit Bob");
    }
}
