/*
 * Holds one cinematic's timeline rows, playback properties and end-of-playback commands, and
 * writes them as JSON to a file named after the cinematic under the plugin's data folder. Rows
 * live in a map keyed by row index, with row 0 as the root row. Keyframes enter a row through the
 * static add methods, which place the node at its start tick and link it back to that row. save
 * stamps the header, serializes the properties and rows, then writes the file. The name must be
 * set before save or the permission methods run, because each builds the file path from it.
 */
package CinematicStudio.recording;

import com.google.gson.JsonObject;

import dev.lone.CinematicStudio.Main;
import dev.lone.CinematicStudio.gson.GsonHelper;
import dev.lone.cosmeticscore.utils.Msg;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.apache.commons.io.FileUtils;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Cinematic {
    public static final int ROOT_ROW_INDEX = 0;
    public static final int MAX_ROWS = 50;
    public static final String CINEMATICS_FOLDER = "cinematics/";
    public static final String ACTORS_RECORDINGS_FOLDER = CINEMATICS_FOLDER + "actors_recordings/";
    private String name;
    private Header metadata = new Header();
    /**
     * TreeMap keeps rows in ascending index order, so serialization and iteration see row 0 first.
     */
    private final TreeMap<Integer, NodeMap<AbstractNode>> timelineRows = new TreeMap<>();
    /**
     * Default length of 20 ticks, written by save as properties.durationTicks.
     */
    public int durationTicks = 20;
    public boolean usePumpkinHelmet;
    public boolean useWanderingTraderEggHelmet;
    public List<String> consoleCommands = new ArrayList<>();
    public List<String> playerCommands = new ArrayList<>();
    /**
     * Only markFinished sets this, and nothing in this class clears it again.
     */
    private boolean finished = false;

    public Cinematic() {
    }

    public TreeMap<Integer, NodeMap<AbstractNode>> getTimelineRows() {
        return timelineRows;
    }

    public TreeMap<Integer, AbstractNode> getRootRow() {
        // Gives null when row 0 has not been added.
        return getTimelineRows().get(ROOT_ROW_INDEX);
    }

    public void markFinished() {
        finished = true;
    }

    public void makeReadOnly() {
        // A missing file is silently skipped; the path is the same one save writes to.
        File file = new File(Main.getInstance().getDataFolder(), CINEMATICS_FOLDER + name + ".yml");
        if (file.exists()) {
            // setWritable returns false when the permission cannot be changed, and that failure is
            // only logged, never thrown.
            if (!file.setWritable(false)) {
                Msg.error("Failed to mark file as read-only: " + file.getAbsolutePath());
            }
        }
    }

    public void makeWritable() {
        File file = new File(Main.getInstance().getDataFolder(), CINEMATICS_FOLDER + name + ".yml");
        if (file.exists()) {
            if (!file.setWritable(true)) {
                Msg.error("Failed to mark file as readable: " + file.getAbsolutePath());
            }
        }
    }


    public void save(Player p) {
        try {
            // Unlocks a file left read-only by makeReadOnly so it can be overwritten; save does
            // not lock it again afterwards.
            makeWritable();
            JsonObject json = new JsonObject();
            Header header = getMetadata();
            // Version, server versions and creation date are filled only on the first save, while
            // saveDate and author are overwritten on every save.
            if (header.isVersionMissing()) {
                header.version = 1;
                header.serverVersion = Bukkit.getServer().getVersion();
                header.bukkitVersion = Bukkit.getServer().getBukkitVersion();
                header.creationDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            }
            header.saveDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            header.author.name = p.getName();
            header.author.uuid = p.getUniqueId().toString();
            json.add("metadata", GsonHelper.gson.toJsonTree(header));
            JsonObject propertiesJson = new JsonObject();
            propertiesJson.addProperty("durationTicks", durationTicks);
            propertiesJson.addProperty("usePumpkinHelmet", usePumpkinHelmet);
            propertiesJson.addProperty("useWanderingTraderEggHelmet", useWanderingTraderEggHelmet);
            JsonObject endActions = new JsonObject();
            propertiesJson.add("endActions", endActions);
            endActions.add("playerCommands", GsonHelper.toJsonArray(playerCommands));
            endActions.add("consoleCommands", GsonHelper.toJsonArray(consoleCommands));
            json.add("properties", propertiesJson);
            // Type erasure hides the map's type arguments from Gson, so the full generic type is
            // passed explicitly.
            json.add("timelineRows", GsonHelper.gson.toJsonTree(timelineRows, new MapTypeToken(this).getType()));
            // Creates the cinematics folder, including any parent folders, before the write so a
            // fresh data folder works.
            FileUtils.forceMkdir(new File(Main.getInstance().getDataFolder(), "cinematics"));
            FileUtils.writeStringToFile(new File(Main.getInstance().getDataFolder(), CINEMATICS_FOLDER + name + ".yml"), GsonHelper.toJsonString(json));
        } catch (Throwable t) {
            // Any Throwable, including Errors, is rethrown unchecked, and the file may stay
            // writable after a failure.
            throw new RuntimeException("Failed to save json cinematic file.", t);
        }
    }

    public static void addCameraKeyframe(NodeMap<AbstractNode> timelineRow, CameraNode keyframeNode) {
        timelineRow.putNode(keyframeNode.getStartTick(), keyframeNode);
        keyframeNode.setRow(timelineRow);

        // Unwrap the yaw so it turns the short way from the previous keyframe
        CameraNode previousKeyframeNode = (CameraNode) keyframeNode.getPrevious();
        if (previousKeyframeNode != null) {
            float previousKeyframeYaw = (float) previousKeyframeNode.getRot().y;
            float newkeyframeYaw = (float) keyframeNode.getRot().y;
            float yawDiff = newkeyframeYaw - previousKeyframeYaw;

            // Example: previous yaw 170, new yaw -170 gives a diff of -340, which becomes 20, so
            // the stored yaw is 190. A diff of exactly 180 is kept as is.
            if (Math.abs(yawDiff) > 180f) {
                if (yawDiff > 0)
                    yawDiff -= 360f;
                else
                    yawDiff += 360f;
            }
            // The stored yaw may fall outside -180..180, but consecutive keyframes never differ by
            // more than 180, so interpolation turns the short way.
            keyframeNode.getRot().y = previousKeyframeYaw + yawDiff;
        }
    }

    /**
     * Same placement as addCameraKeyframe, without any yaw adjustment.
     */
    public static void addKeyframe(NodeMap<AbstractNode> timelineRow, AbstractNode keyframeNode) {
        timelineRow.putNode(keyframeNode.getStartTick(), keyframeNode);
        keyframeNode.setRow(timelineRow);
    }

    //**************************************************
    //*Getters
    //**************************************************
    public String getName() {
        return name;
    }

    /**
     * Setters return this so calls can be chained.
     */
    public Cinematic setName(String name) {
        this.name = name;
        return this;
    }

    public Header getMetadata() {
        return metadata;
    }

    public Cinematic setMetadata(Header metadata) {
        this.metadata = metadata;
        return this;
    }

    public Cinematic setDurationTicks(int durationTicks) {
        this.durationTicks = durationTicks;
        return this;
    }

    public int getDurationTicks() {
        return durationTicks;
    }

    public Cinematic setUsePumpkinHelmet(boolean usePumpkinHelmet) {
        this.usePumpkinHelmet = usePumpkinHelmet;
        return this;
    }

    public boolean isUsePumpkinHelmet() {
        return usePumpkinHelmet;
    }

    public Cinematic setUseWanderingTraderEggHelmet(boolean useWanderingTraderEggHelmet) {
        this.useWanderingTraderEggHelmet = useWanderingTraderEggHelmet;
        return this;
    }

    public boolean isUseWanderingTraderEggHelmet() {
        return useWanderingTraderEggHelmet;
    }

    public List<String> getConsoleCommands() {
        // Returns the live list, so edits through it change what save writes.
        return consoleCommands;
    }

    public Cinematic setConsoleCommands(List<String> consoleCommands) {
        this.consoleCommands = consoleCommands;
        return this;
    }

    public List<String> getPlayerCommands() {
        return playerCommands;
    }

    public Cinematic setPlayerCommands(List<String> playerCommands) {
        this.playerCommands = playerCommands;
        return this;
    }

    public boolean isFinished() {
        return finished;
    }
}
