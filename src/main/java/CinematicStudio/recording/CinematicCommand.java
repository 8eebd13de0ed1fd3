/*
 * Runs the player-side cinematic command. handlePlayer dispatches on the first argument to the
 * reload, input, studio, play, stop and tools branches, each behind its own permission check, and
 * ends with a usage message when no branch has returned. Other code calls requestExtendedInput or
 * requestValueInput to store a typed callback per player in a shared, expiring cache. A later
 * "input" subcommand parses the argument into that type, calls the callback and clears the entry.
 * onTabComplete draws some of its suggestions from the same entry, and console senders are only
 * told that the command is for players.
 */
package CinematicStudio.recording;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;

import dev.lone.CinematicStudio.Main;
import dev.lone.CinematicStudio.Messages;
import dev.lone.CinematicStudio.gson.GsonHelper;
import dev.lone.LoneLibs.S;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import lonelibs.net.kyori.adventure.text.Component;
import lonelibs.net.kyori.adventure.text.event.ClickEvent;
import lonelibs.net.kyori.adventure.text.event.HoverEvent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class CinematicCommand extends BaseCommand implements Listener
{
    /**
     * Gates every suggestion: without this node, onTabComplete returns emptySuggestions before
     * looking at any argument.
     */
    private static final String tabCompletePermission = "zenvora.tabcomplete";
    public static final String editorPermission = "zenvora.command.editor";
    public static final String recordActorPermission = "zenvora.edit.record-actor";
    public static final String playPermission = "zenvora.command.play";
    public static final String stopPermission = "zenvora.command.stop";
    public static final String reloadPermission = "zenvora.command.reload";
    /**
     * Holds one pending handler per player, and it is static, so all instances share it. A new put
     * replaces any earlier request from the same player, so only the latest one is live. Entries
     * disappear on a successful input, on cancel, when the player quits, or five minutes after the
     * last put.
     */
    private static final Cache<Player, TypedHandler<?>> pendingInputs = CacheBuilder.newBuilder().expireAfterWrite(5, TimeUnit.MINUTES).build();

    public CinematicCommand(JavaPlugin plugin, String commandLabel)
    {
        super(plugin, commandLabel);
        // Registering as a listener is what lets onPlayerQuit drop a leaving player's pending
        // input.
        Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
    }

    @SuppressWarnings("unchecked")
    public static <T> void requestExtendedInput(Player p, Class<T> expectedValueClass, Consumer<? extends T> callback)
    {
        Messages.send(p, Messages.get("editor-input-command-header"));
        Messages.send(p, Messages.get("editor-input-command-click-to-cancel-text")
                            .clickEvent(ClickEvent.runCommand("/cinematic input cancel"))
                            .hoverEvent(HoverEvent.showText(Messages.get("editor-input-command-click-to-cancel-hover"))));
        Messages.send(p, Messages.getWithCommand("editor-input-command-location-click-here-text", "/cinematic input here")
                            .clickEvent(ClickEvent.runCommand("/cinematic input here"))
                            .hoverEvent(HoverEvent.showText(Messages.get("editor-input-command-click-here-hover"))));

        Messages.send(p, Messages.getWithCommand("editor-input-command-manual-text", "/cin input x y z yaw pitch"));
        // The callback is stored after the prompts are sent. Any request already pending for this
        // player is overwritten without notice.
        pendingInputs.put(p, new TypedHandler<>((Consumer<T>) callback, expectedValueClass));
    }

    /**
     * Works like requestExtendedInput but without the "here" shortcut. At input time, Location,
     * Boolean, Integer, String and enum types are parsed; any other type gets a not-supported
     * message.
     */
    public static <T> void requestValueInput(Player p, Class<T> expectedValueClass, Consumer<? extends T> callback)
    {
        Messages.send(p, Messages.get("editor-input-command-header"));
        Messages.send(p, Messages.get("editor-input-command-click-to-cancel-text")
                .clickEvent(ClickEvent.runCommand("/cinematic input cancel"))
                .hoverEvent(HoverEvent.showText(Messages.get("editor-input-command-click-to-cancel-hover"))));

        Messages.send(p, Messages.getWithCommand("editor-input-command-manual-text", "/cinematic input <value>"));
        pendingInputs.put(p, new TypedHandler<>((Consumer<T>) callback, expectedValueClass));
    }

    /**
     * Drops the request silently, unlike "/cinematic input cancel", which also tells the player.
     */
    public static void cancelInput(Player p)
    {
        pendingInputs.invalidate(p);
    }

    @Override
    public void handlePlayer(Player p, Command cmd, String s, String[] args)
    {
        if(argEquals(args, 0, "reload"))
        {
            if(!checkPermission(p, reloadPermission))
                return;

            // Reload only clears the CinematicManager caches and confirms to the sender.
            CinematicManager.clearCaches();
            Messages.send(p, "reload-command-success");
            return;
        }
        else if(argEquals(args, 0, "input"))
        {
            if(!checkPermission(p, editorPermission))
                return;

            // A bare "/cinematic input" skips this block and falls through to the wrong-usage
            // message at the end.
            if(args.length >= 2)
            {
                // Cancel is handled before the lookup, so it reports "cancelled" and invalidates
                // even when nothing was pending.
                if(argEquals(args, 1, "cancel"))
                {
                    Messages.send(p, "editor-input-command-cancelled");
                    pendingInputs.invalidate(p);
                    return;
                }
                // getIfPresent returns null for an expired entry, so a request older than five
                // minutes reports that nothing is scheduled.
                var th = pendingInputs.getIfPresent(p);
                if(th == null)
                {
                    Messages.send(p, "editor-input-command-no-scheduled");
                    return;
                }

                // The Location branch clears the entry and returns on its own, so the shared
                // "accepted" message below is never sent for locations.
                if(th.type == Location.class)
                {
                    var callback = (Consumer<Location>) th.action;
                    if(argEquals(args, 1, "here"))
                    {
                        callback.accept(p.getLocation());
                    }
                    else
                    {
                        // Parses coordinates starting at args[1] in the player's current world, as
                        // in "/cin input 10 64 -5 90 0". A null result sends the invalid message
                        // and returns before invalidation, so the request stays pending for a
                        // retry.
                        Location loc = parseLocation(p.getWorld(), args, 1);
                        if(loc != null)
                            callback.accept(loc);
                        else
                        {
                            Messages.send(p, "editor-input-command-location-invalid");
                            return;
                        }
                    }
                    pendingInputs.invalidate(p);
                    return;
                }
                else if(th.type == Boolean.class)
                {
                    var callback = (Consumer<Boolean>) th.action;
                    // Only "true" or "false" is accepted; any other word leaves the request
                    // pending.
                    if(argEquals(args, 1, "true"))
                        callback.accept(true);
                    else if(argEquals(args, 1, "false"))
                        callback.accept(false);
                    else
                    {
                        Messages.send(p, "editor-input-command-boolean-invalid");
                        return;
                    }
                }
                else if(th.type == Integer.class)
                {
                    var callback = (Consumer<Integer>) th.action;
                    // Needs exactly one numeric token: "/cin input 5" is accepted, while "/cin
                    // input 5 6" or "/cin input x" is rejected and stays pending.
                    if(args.length == 2 && GeneralUtils.isNumber(args[1]))
                    {
                        callback.accept(Integer.parseInt(args[1]));
                    }
                    else
                    {
                        Messages.send(p, "editor-input-command-boolean-invalid");
                        return;
                    }
                }
                else if(th.type == String.class)
                {
                    var callback = (Consumer<String>) th.action;
                    // Takes a single token only, because arguments are split on spaces; "/cin
                    // input my name" has three args and is rejected.
                    if(args.length == 2 && !args[1].isEmpty())
                    {
                        callback.accept(args[1]);
                    }
                    else
                    {
                        Messages.send(p, "editor-input-command-boolean-invalid");
                        return;
                    }
                }
                else if(th.type.isEnum())
                {
                    var callback = (Consumer<Object>) th.action;
                    var clazz = (Class<Enum<?>>) th.type;
                    Enum v = null;
                    try
                    {
                        // The IllegalArgumentException is swallowed, so a thrown lookup failure
                        // and a null result both lead to the same message listing the valid
                        // constant names, joined with commas.
                        v = GeneralUtils.enumValueOf(clazz, args[1]);
                    }
                    catch (IllegalArgumentException ignored)
                    {
                    }
                    if(v == null)
                    {
                        Messages.sendFormatted(p, "editor-input-command-enum-invalid", GeneralUtils.simpleName(th.type), GeneralUtils.joinEnumNames(clazz, ","));
                        return;
                    }
                    callback.accept(v);
                }
                else
                {
                    Messages.sendFormatted(p, "editor-input-command-not-supported", GeneralUtils.simpleName(th.type));
                    return;
                }
                // This is the shared success path for the Boolean, Integer, String and enum
                // branches: it echoes the raw token, then clears the request.
                Messages.sendFormatted(p, "editor-input-command-accepted", args[1]);
                pendingInputs.invalidate(p);
                return;
            }
        }
        else if(argEquals(args, 0, "studio"))
        {
            if(argEquals(args, 1, "actor"))
            {
                if(!checkPermission(p, recordActorPermission))
                    return;

                // Needs exactly four args, as in "/cinematic studio actor single intro", which
                // records the sender under the name "intro". Caches are cleared before recording
                // starts.
                if(argEquals(args, 2, "single"))
                {
                    if(args.length == 4)
                    {
                        CinematicManager.clearCaches();
                        ActorRecorder.startRecording(p, args[3]);
                    }
                    else
                        Messages.send(p, "editor-record-actor-specify-name");
                }

                // This check is not an else-if, but "single" and "multiple" exclude each other, so
                // at most one block runs. Both reach the return below, so no usage message follows
                // inside the actor branch.
                if(argEquals(args, 2, "multiple"))
                {
                    if(!checkPermission(p, recordActorPermission))
                        return;

                    if(args.length >= 4)
                    {
                        List<Player> players = new ArrayList<>();
                        // Every named player is checked before any recording starts: the first
                        // offline player, or one without editorPermission, aborts the whole
                        // command. Note that targets need editorPermission, not
                        // recordActorPermission.
                        for (int i = 3; i < args.length; i++)
                        {
                            String playerName = args[i];
                            Player rp = Bukkit.getPlayer(playerName);
                            if(rp == null || !rp.isOnline())
                            {
                                Messages.sendFormatted(p, "player-not-found", playerName);
                                return;
                            }
                            if(!rp.hasPermission(editorPermission))
                            {
                                Messages.sendFormatted(p, "other-player-no-permission", playerName, editorPermission);
                                return;
                            }
                            players.add(rp);
                        }
                        if(players.isEmpty())
                        {
                            Messages.send(p, "wrong-command-usage");
                            return;
                        }
                        Messages.sendFormatted(p, "editor-record-multiple-actors-initiator-stop-guide", Integer.toString(players.size()));
                        CinematicManager.clearCaches();
                        for (Player player : players)
                        {
                            // args[2] is always "multiple" here, so for players Alex and Sam the
                            // recordings are named "multiple_Alex" and "multiple_Sam". The
                            // initiator is recorded only if listed.
                            ActorRecorder.startRecording(player, args[2] + "_" + player.getName());
                        }
                    }
                    else
                        Messages.send(p, "editor-record-multiple-actors");
                }
                return;
            }
            else if(argEquals(args, 1, "cinematic"))
            {
                // "new" opens the editor only for a name not already listed, and "open" only for
                // one that is. Any argument count other than four falls through to the usage
                // message.
                if(argEquals(args, 2, "new"))
                {
                    if(!checkPermission(p, editorPermission))
                        return;
                    if(args.length == 4)
                    {
                        if(!CinematicManager.listCinematicNames().contains(args[3]))
                            TimelineEditor.open(p, args[3]);
                        else
                            Messages.sendFormatted(p, "editor-new-cinematic-exists", args[3]);
                        return;
                    }
                }
                else if(argEquals(args, 2, "open"))
                {
                    if(!checkPermission(p, editorPermission))
                        return;
                    if(args.length == 4)
                    {
                        if(CinematicManager.listCinematicNames().contains(args[3]))
                            TimelineEditor.open(p, args[3]);
                        else
                            Messages.sendFormatted(p, "cinematic-not-found", args[3]);
                        return;
                    }
                }
            }
        }
        else if(argEquals(args, 0, "play"))
        {
            if(!checkPermission(p, playPermission))
                return;
            // Usage is "/cinematic play <name> [player]". With exactly three args the named player
            // is the target; with two, or with more than three, the target stays the sender.
            if(args.length > 1)
            {
                Player target = p;
                if(args.length == 3)
                {
                    target = Bukkit.getPlayer(args[2]);
                    if(target == null || !target.isOnline())
                    {
                        Messages.sendFormatted(p, "player-not-found", args[2]);
                        return;
                    }
                }
                // Only a non-null cinematic whose isFinished returns true is played; an unfinished
                // one gets the same not-found message as a missing one.
                Cinematic cinematic = CinematicManager.getCinematic(args[1], false);
                if(cinematic != null && cinematic.isFinished())
                {
                    // A session already running for the target is stopped before the new playback
                    // is created, and the sender is told so.
                    CinematicPlayback existingSession = CinematicManager.getPlayback(target);
                    if(existingSession != null)
                    {
                        Messages.sendFormatted(p, "cinematic-command-play-stopped-already-playing-for-player", target.getName());
                        existingSession.stopPlayback(false, false);
                    }
                    Messages.sendFormatted(p, "cinematic-command-play-for-player", target.getName());
                    // The playback starts with an empty completion callback, so nothing runs when
                    // it ends.
                    CinematicManager.createPlayback(target, cinematic).start(() -> {});
                }
                else
                    Messages.sendFormatted(p, "cinematic-not-found", args[1]);
                return;
            }
        }
        else if(argEquals(args, 0, "stop"))
        {
            if(!checkPermission(p, stopPermission))
                return;

            Player target = p;
            // Usage is "/cinematic stop [player]"; any argument count other than two targets the
            // sender.
            if(args.length == 2)
            {
                target = Bukkit.getPlayer(args[1]);
                if(target == null || !target.isOnline())
                {
                    Messages.sendFormatted(p, "player-not-found", args[1]);
                    return;
                }
            }
            CinematicPlayback scene = CinematicManager.getPlayback(target);
            if(scene != null)
            {
                scene.stop();
                Messages.sendFormatted(p, "cinematic-command-stopped-for-player", target.getName());
            }
            else
                Messages.sendFormatted(p, "cinematic-command-no-animation-playing-for-player", target.getName());
            return;
        }
        else if(argEquals(args, 0, "tools"))
        {
            if(argEquals(args, 1, "copy-entity-nbt"))
            {
                // Ray-traces entities up to 16 blocks from the player's eyes along the view
                // direction, excluding the player, who would otherwise be hit first.
                var result = p.getLocation().getWorld().rayTraceEntities(p.getEyeLocation(), p.getEyeLocation().getDirection(), 16, entity -> entity != p);
                if(result != null && result.getHitEntity() != null)
                {
                    // Serializes the hit entity's NBT through the NMS bridge to JSON and sends it
                    // as a click-to-copy text.
                    var nbt = NmsHolder.getBridge().saveEntityNbt(result.getHitEntity());
                    String json = GsonHelper.toJson(nbt);
                    Messages.send(p, Component.text("[Click to copy the entity NBT string]")
                            .clickEvent(ClickEvent.clickEvent(ClickEvent.Action.COPY_TO_CLIPBOARD, json))
                            .hoverEvent(HoverEvent.showText(Component.text("Click to copy"))));
                }
                else
                    Main.messenger.send(p, "No entity in front of player.");
                return;
            }
        }

        // Reached by any branch that did not return, such as an unknown subcommand, a missing
        // argument or a wrong argument count.
        Messages.send(p, "wrong-command-usage");
    }

    /**
     * Sends the no-permission message naming the missing node and returns false; every caller
     * returns at once on false.
     */
    private boolean checkPermission(Player p, String perm)
    {
        if(!p.hasPermission(perm))
        {
            Messages.sendFormatted(p, "no-permission", perm);
            return false;
        }
        else
            return true;
    }

    @Override
    public void handleConsole(ConsoleCommandSender sender, Command cmd, String s, String[] args)
    {
        Main.messenger.messageConsoleAndSender(sender, "This command is only for players!");
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args)
    {
        if(!sender.hasPermission(tabCompletePermission))
            return emptySuggestions;

        if(args.length == 1)
        {
            List<String> r = S.list("reload", "play", "stop", "input", "studio", "tools");
            // The first-argument list is filtered by permission before it is returned.
            if(sender instanceof Player && pendingInputs.asMap().containsKey(sender))
                r.add("input");
            return filterByPermission(sender, args, r);
        }

        // Suggestions past the first argument are offered only to editor-permission holders; the
        // "dev" suggestions below depend only on op status.
        if(sender.hasPermission(editorPermission))
        {
            if(args[0].equals("input"))
            {
                if(!(sender instanceof Player p))
                    return emptySuggestions;
                // Input suggestions follow the type of the pending request; with no request
                // pending, nothing is suggested.
                var th = pendingInputs.getIfPresent(sender);
                if(th == null)
                    return emptySuggestions;

                if(th.type == Location.class)
                {
                    Location loc = p.getLocation();
                    // For a Location, the second argument suggests "here" or the player's current
                    // X, and later positions suggest Y, Z, yaw and pitch, so accepting each one
                    // builds the player's own location.
                    if(args.length == 2)
                        return filterByLastArg(args, List.of("here", String.valueOf(loc.getX())));
                    else
                    {
                        if(!args[2].equals("here"))
                        {
                            //assume x, y, z, yaw, pitch
                            if(args.length == 3)
                                return filterByLastArg(args, List.of(String.valueOf(loc.getY())));
                            else if(args.length == 4)
                                return filterByLastArg(args, List.of(String.valueOf(loc.getZ())));
                            else if(args.length == 5)
                                return filterByLastArg(args, List.of(String.valueOf(loc.getYaw())));
                            else if(args.length == 6)
                                return filterByLastArg(args, List.of(String.valueOf(loc.getPitch())));
                        }
                    }
                }
                else if(th.type == Boolean.class)
                    return filterByLastArg(args, List.of("true", "false"));
                else if(th.type.isEnum())
                    return filterByLastArg(args, Arrays.stream(th.type.getEnumConstants()).map(Object::toString).collect(Collectors.toList()));
            }

            if(args[0].equals("play"))
            {
                // The second argument lists all cinematic names unfiltered; later positions
                // complete online player names from args[2].
                if(args.length == 2)
                    return CinematicManager.listCinematicNames();
                else
                    return onlinePlayerNames(args[2]);
            }

            if(args[0].equals("stop"))
            {
                if(args.length == 2)
                    return onlinePlayerNames(args[1]);
                else
                    return emptySuggestions;
            }

            if(args[0].equals("studio"))
            {
                if(args.length == 2)
                    return List.of("actor", "cinematic");
                else if(args.length == 3)
                {
                    if(args[1].equals("actor"))
                        return List.of("single", "multiple");
                    else if(args[1].equals("cinematic"))
                        return List.of("new", "open");
                }
                else
                {
                    // Four or more args suggest the names of players holding
                    // recordActorPermission, matched against args[3].
                    if(args[1].equals("actor") && (args[2].equals("single") || args[2].equals("multiple")))
                        return permittedPlayerNames(args[3], recordActorPermission);
                    else if(args[1].equals("cinematic"))
                    {
                        if(args[2].equals("new"))
                            return List.of("example_new_cinematic_name_1", "example_new_cinematic_name_2");
                        else if(args[2].equals("open"))
                            return CinematicManager.listCinematicNames();
                    }
                }
            }

            if(args[0].equals("tools"))
            {
                if(args.length == 2)
                    return List.of("copy-entity-nbt");
            }
        }

        if(args[0].equals("dev"))
        {
            // Developer option names are suggested only to operators, and only for the second
            // argument.
            if(sender.isOp())
            {
                if(args.length == 2)
                    return filterByLastArg(args, List.of("interpolation-smooth", "interpolation-linear",
                            "smooth-camera", "precise-camera"));
            }
        }

        return emptySuggestions;
    }

    @EventHandler
    private void onPlayerQuit(PlayerQuitEvent e)
    {
        // Clears the leaving player's pending input so the cache does not keep the Player object
        // until expiry.
        pendingInputs.invalidate(e.getPlayer());
    }
}
