/*
 * Loads cinematics from .yml files in the plugin's cinematics folder and caches them for twenty
 * minutes after each write. It also tracks which playback each player is watching. A load passes
 * the file text through GsonHelper.toJsonString, parses the result as JSON, and reads metadata,
 * properties, end actions and timeline rows. It then attaches every node to its row and tick and
 * marks the cinematic finished. CinematicPlayback calls register and unregister as it starts and
 * stops. onDisable stops every playback without teleporting and calls makeWritable on each cached
 * cinematic.
 */
package CinematicStudio.recording;

import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.google.gson.JsonObject;

import dev.lone.CinematicStudio.Main;
import dev.lone.CinematicStudio.gson.GsonHelper;
import dev.lone.CinematicStudio.gson.RecordingJsonException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.bukkit.entity.Player;

public class CinematicManager
{
    /**
     * Holds one playback per player, and a later register for the same player overwrites the
     * earlier entry.
     */
    private static final HashMap<Player, CinematicPlayback> playersInCinematic = new HashMap<>();
    private static final Cache<String, Cinematic> animationCache = CacheBuilder.newBuilder()
            .expireAfterWrite(20, TimeUnit.MINUTES)
            .build();

    /**
     * Public so recordings can be cached from elsewhere. It expires after fifteen minutes and is
     * emptied together with the cinematic cache by clearCaches.
     */
    public static final Cache<String, ActorRecording> recordingCache = CacheBuilder.newBuilder()
            .expireAfterWrite(15, TimeUnit.MINUTES)
            .build();

    /**
     * Never returns null for a missing file, because it receives a bare cinematic carrying only
     * the name, and that result is cached. A forced reload skips the cache and does not store the
     * fresh result, so later plain calls still get the cached copy.
     */
    public static Cinematic getOrCreateCinematic(String name, boolean forceReload)
    {
        if (forceReload)
        {
            return loadFromFile(name, true);
        }
        Cinematic ifPresent = animationCache.getIfPresent(name);
        if (ifPresent != null)
        {
            return ifPresent;
        }
        Cinematic cinematic = loadFromFile(name, true);
        if (cinematic == null)
        {
            return null;
        }
        animationCache.put(name, cinematic);
        return cinematic;
    }

    /**
     * Unlike getOrCreateCinematic, a missing file yields null, which is not cached, so the next
     * call checks the disk again.
     */
    public static Cinematic getCinematic(String name, boolean forceReload)
    {
        if (forceReload)
        {
            return loadFromFile(name, false);
        }
        Cinematic ifPresent = animationCache.getIfPresent(name);
        if (ifPresent != null)
        {
            return ifPresent;
        }
        Cinematic cinematic = loadFromFile(name, false);
        if (cinematic == null)
        {
            return null;
        }
        animationCache.put(name, cinematic);
        return cinematic;
    }

    private static Cinematic loadFromFile(String name, boolean allowNonExistent)
    {
        Cinematic cinematic = new Cinematic();
        cinematic.setName(name);
        try
        {
            // For example, the name "intro" maps to cinematics/intro.yml under the plugin data
            // folder.
            File cinematicFile = new File(Main.getInstance().getDataFolder(), "cinematics/" + name + ".yml");
            if (!cinematicFile.exists())
            {
                if (allowNonExistent)
                {
                    // Returns before any parsing or markFinished, with only the name set.
                    return cinematic;
                }
                return null;
            }
            String str = FileUtils.readFileToString(cinematicFile);
            str = GsonHelper.toJsonString(str);
            try
            {
                JsonObject jsonObject = GsonHelper.gson.fromJson(str, JsonObject.class);
                if (jsonObject.has("metadata"))
                {
                    cinematic.setMetadata(GsonHelper.gson.fromJson(jsonObject.get("metadata"), Header.class));
                }
                if (jsonObject.has("properties"))
                {
                    JsonObject propertiesJson = jsonObject.getAsJsonObject("properties");
                    GsonHelper.readInt(propertiesJson, "durationTicks", (d) -> cinematic.setDurationTicks(d));
                    GsonHelper.readBoolean(propertiesJson, "usePumpkinHelmet", (v) -> cinematic.setUsePumpkinHelmet(v));
                    GsonHelper.readBoolean(propertiesJson, "useWanderingTraderEggHelmet", (v) -> cinematic.setUseWanderingTraderEggHelmet(v));
                    if (propertiesJson.has("endActions"))
                    {
                        JsonObject endActionsJson = propertiesJson.getAsJsonObject("endActions");
                        GsonHelper.readList(endActionsJson, "playerCommands", (v) -> cinematic.setPlayerCommands(v), String.class);
                        GsonHelper.readList(endActionsJson, "consoleCommands", (v) -> cinematic.setConsoleCommands(v), String.class);
                    }
                }

                if (jsonObject.has("timelineRows"))
                {
                    cinematic.getTimelineRows().putAll(GsonHelper.gson.fromJson(jsonObject.get("timelineRows"), new TimelineRowsTypeToken()));
                }
            }
            catch (RecordingJsonException e)
            {
                // Only RecordingJsonException is caught here. The cinematic keeps whatever was
                // read before the failure and is still attached and finished below, while other
                // runtime exceptions propagate to the caller.
                Main.logger.error(MessageFormat.format("Failed to load cinematic {0}.", name), e);
            }
            // Attaching happens after all rows are parsed, so each node can be linked within its
            // complete row at its own tick.
            cinematic.getTimelineRows().forEach((key, value) -> value.forEach(((tick, node) -> AbstractNode.attach(node, value, tick))));
            cinematic.markFinished();
            return cinematic;
        }
        catch (IOException e)
        {
            // Read failures reach the caller unchecked, and nothing is cached for that name.
            throw new RuntimeException("Failed to load json cinematic file.", e);
        }
    }

    public static void clearCaches()
    {
        animationCache.invalidateAll();
        recordingCache.invalidateAll();
    }

    public static boolean isInCinematic(Player player)
    {
        return playersInCinematic.containsKey(player);
    }

    static void register(CinematicPlayback playback)
    {
        playersInCinematic.put(playback.getPlayer(), playback);
    }

    static void unregister(CinematicPlayback playback)
    {
        // The two-argument remove drops the entry only if it still maps to this playback, so
        // stopping an older playback does not remove a newer one for the same player.
        playersInCinematic.remove(playback.getPlayer(), playback);
    }

    public static List<String> listCinematicNames()
    {
        File cinematicsFolder = new File(Main.getInstance().getDataFolder(), "cinematics");
        if (cinematicsFolder.exists())
        {
            try (Stream<Path> list = Files.list(cinematicsFolder.toPath()))
            {
                List<String> names = new ArrayList<>();
                // The suffix match is case-sensitive, and names come back without the extension in
                // the order Files.list returns them.
                List<Path> files = list
                        .filter(p -> p.toAbsolutePath().toString().endsWith(".yml"))
                        .toList();
                for (Path file : files)
                {
                    names.add(FilenameUtils.removeExtension(file.getFileName().toString()));
                }
                return names;
            }
            catch (IOException e)
            {
                throw new RuntimeException(e);
            }
        }
        // A missing folder gives an empty, modifiable list instead of an error.
        return new ArrayList<>();
    }

    public static CinematicPlayback getPlayback(Player player)
    {
        return playersInCinematic.get(player);
    }

    /**
     * The new playback is not registered until its start method runs.
     */
    public static CinematicPlayback createPlayback(Player player, Cinematic cinematic)
    {
        return new CinematicPlayback(player, cinematic);
    }

    public static void onDisable()
    {
        // Iterates a copy because stopPlayback unregisters from playersInCinematic, which would
        // modify the map during iteration. Passing true skips the client-side restore, and false
        // skips the teleport back.
        new ArrayList<>(playersInCinematic.values()).forEach(playback -> playback.stopPlayback(true, false));
        animationCache.asMap().forEach((_k, v) -> v.makeWritable());
    }
}
