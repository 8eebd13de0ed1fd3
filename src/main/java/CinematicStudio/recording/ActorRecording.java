/*
 * Pairs an actor name with its ActorSnapshot and moves the snapshot between memory and one file
 * per actor under cinematics/actors_recordings/ in the plugin data folder. save turns the snapshot
 * into a JSON tree with GsonHelper's gson, passes it through GsonHelper.encode and writes it.
 * readFromDisk reverses this with decode and then fromJson. load returns an instance only when
 * that read reports success. play refuses to start a ReplaySession while the snapshot is null, for
 * example after the name-only constructor or a failed read.
 */
package CinematicStudio.recording;

import com.google.gson.JsonElement;

import dev.lone.CinematicStudio.Main;
import dev.lone.CinematicStudio.gson.GsonHelper;
import dev.lone.CinematicStudio.gson.RecordingJsonException;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;

import org.apache.commons.io.FileUtils;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ActorRecording
{
    /**
     * Shared air block data, created once when the class loads.
     */
    @NotNull
    public static final BlockData AIR_DATA = Material.AIR.createBlockData();

    /**
     * Null until the two-argument constructor sets it or readFromDisk succeeds.
     */
    private ActorSnapshot recording;
    private final String actorName;

    /// Create actor recording from existing data
    public static ActorRecording create(String actorName, ActorSnapshot rec)
    {
        return new ActorRecording(actorName, rec);
    }

    /// Load recording from disk
    @Nullable
    public static ActorRecording load(String actorName)
    {
        // The instance starts with no snapshot; it is returned only when readFromDisk reports
        // true, so a missing file or a RecordingJsonException gives null.
        ActorRecording actorRecording = new ActorRecording(actorName);
        if (actorRecording.readFromDisk())
        {
            return actorRecording;
        }
        return null;
    }

    public ActorRecording(String actorName)
    {
        this.actorName = actorName;
    }

    public ActorRecording(String actorName, ActorSnapshot recording)
    {
        this.actorName = actorName;
        this.recording = recording;
    }

    /// Whether an actor recording with the given name exists on disk
    public static boolean exists(String actorName)
    {
        try
        {
            // Creates the recordings directory as a side effect, even when it is only checking; an
            // IOException from that is rethrown unchecked.
            FileUtils.forceMkdir(new File(Main.getInstance().getDataFolder(), "cinematics/actors_recordings/"));
            File file = new File(Main.getInstance().getDataFolder(), MessageFormat.format("cinematics/actors_recordings/{0}.yml", actorName));
            return file.exists();
        }
        catch (IOException e)
        {
            throw new RuntimeException(MessageFormat.format("Failed to check if actor recording exists {0}.", actorName), e);
        }
    }

    public void save()
    {
        try
        {
            JsonElement json = GsonHelper.gson.toJsonTree(recording, ActorSnapshot.class);
            // The directory is made before writing so that writeStringToFile has a parent folder;
            // save, exists and readFromDisk build the same path and must stay in step.
            FileUtils.forceMkdir(new File(Main.getInstance().getDataFolder(), "cinematics/actors_recordings/"));
            File file = new File(Main.getInstance().getDataFolder(), MessageFormat.format("cinematics/actors_recordings/{0}.yml", actorName));
            // An existing file is overwritten; only a warning is logged.
            if (file.exists())
                Main.logger.warn("Actor recording already exists, overwriting it: " + actorName);
            FileUtils.writeStringToFile(file, GsonHelper.encode(json));
        }
        catch (IOException e)
        {
            throw new RuntimeException(MessageFormat.format("Failed to save actor recording {0}.", actorName), e);
        }
    }

    private boolean readFromDisk()
    {
        // Cleared first so that a failed read leaves no snapshot from an earlier load.
        this.recording = null;
        try
        {
            File file = new File(Main.getInstance().getDataFolder(), MessageFormat.format("cinematics/actors_recordings/{0}.yml", actorName));
            // A missing file is logged and reported as false instead of being thrown.
            if (!file.exists())
            {
                Main.logger.error(MessageFormat.format("Unknown actor recording {0}.", actorName));
                return false;
            }
            // The file text is decoded by GsonHelper before it is parsed; this must mirror the
            // encode step in save.
            String json = GsonHelper.decode(FileUtils.readFileToString(file));
            try
            {
                this.recording = GsonHelper.gson.fromJson(json, ActorSnapshot.class);
                return true;
            }
            catch (RecordingJsonException e)
            {
                Main.logger.error(MessageFormat.format("Failed to load actor recording {0}.", actorName), e);
                return false;
            }
        }
        catch (IOException e)
        {
            throw new RuntimeException(MessageFormat.format("Failed to load actor recording {0}.", actorName), e);
        }
    }

    /// Start replaying for the viewer; null if no data is loaded
    @Nullable
    public ReplaySession play(Player viewer)
    {
        if (recording == null)
        {
            Main.logger.error(MessageFormat.format("No data for actor recording {0}, skip playing.", actorName));
            return null;
        }
        return new ReplaySession(viewer, this);
    }

    public ActorSnapshot getRecording()
    {
        return recording;
    }
}
