/*
 * Builds and drives a chest-menu timeline editor for one player and one cinematic. render() lays
 * out a 6-row by 9-column window of the cinematic's timeline rows, starting at tickOffset and
 * rowOffset, where each column is one tick and each menu row is one timeline row, and replaces the
 * player's own inventory with a control bar. Clicks on empty panes add camera nodes through a
 * location prompt, shift-left on a camera head picks it up to move it, and Q/F on a node's
 * trailing panes scroll the view to the node's start or end. The static editors map holds one
 * editor per player, restore() puts back the inventory and game mode saved on first render, and
 * showPreview() spawns marker stands and a particle timer that clearPreview() removes.
 */
package CinematicStudio.recording;

import com.google.common.collect.Iterables;

import de.erethon.headlib.HeadLib;

import dev.lone.CinematicStudio.Main;
import dev.lone.CinematicStudio.Messages;
import dev.lone.CinematicStudio.Settings;
import dev.lone.LoneLibs.Sets;

import fr.mrmicky.fastinv.FastInv;
import fr.mrmicky.fastinv.ItemBuilder;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lonelibs.dev.lone.fastnbt.nms.nbt.NItem;
import lonelibs.net.kyori.adventure.key.Key;
import lonelibs.net.kyori.adventure.text.Component;
import lonelibs.net.kyori.adventure.text.format.TextColor;

import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.EulerAngle;

public class TimelineEditor extends PlayerMenu
{
    /**
     * Offset added to every computed timeline slot; at 0 the timeline grid begins at the top-left
     * slot of the menu.
     */
    public final static int ROW_SLOT_BASE = 0;
    /**
     * Ticks shown per menu row; also the divisor clickSlot uses to turn a raw slot back into a
     * column and a row.
     */
    public final static int COLUMNS = 9;

    /**
     * Keyed by player, so a player has at most one entry; the constructor adds it, and close() is
     * the only method here that removes it.
     */
    public final static Map<Player, TimelineEditor> editors = Collections.synchronizedMap(new HashMap<>());
    final Cinematic cinematic;
    private FastInv inventory;
    private final EditorInventoryListener session;
    /**
     * Set just before the menu opens and cleared whenever a sub-menu replaces it or the player is
     * restored; isOpen() reports it.
     */
    private boolean inventoryOpen;
    /**
     * Lets only the first render jump tickOffset to the first root-row node, so later renders keep
     * the user's scroll position.
     */
    private boolean firstOpen = true;
    /**
     * Absolute tick shown in column 0 of the menu.
     */
    int tickOffset = 0;
    /**
     * Timeline row shown in menu row 0.
     */
    int rowOffset = 0;
    /**
     * Non-null while a camera node is picked up with shift-left; the next click on an emptyTick
     * pane places it there and clears this field.
     */
    CameraNodeSlot nodeMove;
    /**
     * Copy of the player's inventory taken on the first render after construction or restore; null
     * means there is nothing to restore, and it also keeps later renders from snapshotting the
     * control bar.
     */
    private ItemStack[] savedContents;
    private GameMode savedGameMode;
    /**
     * Stands spawned by showPreview(); despawned and emptied by clearPreview().
     */
    private final List<ActorBase> armorStands = new ArrayList<>();
    BukkitTask particleTask;
    // slot -> node
    final Map<Integer, AbstractNode> slotNodes = new HashMap<>();
    /**
     * Set during render() to the camera node at the leftmost tick found in view; showPreview gives
     * that camera's stand a different head.
     */
    CameraNode selectedCamera;

    /**
     * Registers itself in editors straight away, so any earlier editor for the player must be
     * closed first, as open() does.
     */
    public TimelineEditor(Player p, Cinematic c)
    {
        super(p);
        cinematic = c;
        session = new EditorInventoryListener(this);
        editors.put(p, this);
    }

    /**
     * Closing an existing editor first restores the real inventory, so the new editor's first
     * render snapshots that instead of the old control bar.
     */
    public static void open(Player player, String cinematicName)
    {
        if (editors.containsKey(player))
        {
            editors.get(player).close();
        }
        new TimelineEditor(player, CinematicManager.getOrCreateCinematic(cinematicName, true)).render();
    }

    public static void onDisable()
    {
        // Iterates a copy because close() removes each entry from editors, which would otherwise
        // change the map during the loop.
        for (var entry : new ArrayList<>(editors.entrySet()))
        {
            entry.getValue().close();
        }
    }
    /**
     * Both saved values are nulled after use, so a second call leaves inventory and game mode
     * alone; flight is switched on in every case, even when nothing was saved.
     */
    public void restore()
    {
        inventoryOpen = false;
        if (savedContents != null)
        {
            player.getInventory().setContents(savedContents);
            savedContents = null;
        }
        if (savedGameMode != null)
        {
            // Cinematic mode is left only when a game mode was saved, i.e. when render() entered
            // it.
            CinematicModeManager.exitCinematicMode(player);
            player.setGameMode(savedGameMode);
            savedGameMode = null;
        }
        player.setAllowFlight(true);
        player.setFlying(true);
    }
    /**
     * Unlike closeAndRestore(), this also drops the editor from editors and unregisters its
     * inventory listener.
     */
    public void close()
    {
        clearPreview();
        restore();
        editors.remove(player);
        player.closeInventory();
        session.unregister();
    }
    /**
     * Closes the menu and restores the player but keeps the editor registered and listening; a
     * later render() takes a fresh snapshot because restore() nulled savedContents.
     */
    void closeAndRestore()
    {
        player.closeInventory();
        clearPreview();
        restore();
    }
    /**
     * Clears the open flag before render() sets it again and reopens the menu with the same
     * offsets.
     */
    public void reopen()
    {
        inventoryOpen = false;
        render();
    }
    /**
     * Rebuilds the whole menu from the cinematic on each call: stops previews, pending input and
     * playback, snapshots the player once, swaps in the control bar, then fills the 54 slots in
     * three passes in which later passes overwrite earlier ones.
     */
    public void render()
    {
        // The scroll position is stored only when the player's last-timeline name already equals
        // this cinematic; with no such metadata get(0) throws, the exception is swallowed and
        // nothing is stored.
        try {
            if (cinematic.getName().equals( player.getMetadata("cs_last_timeline_cinematic_name").get(0).asString() ))
            {
                player.setMetadata("cs_last_timeline_cinematic_name", new FixedMetadataValue(Main.getInstance(), cinematic.getName()) );
                player.setMetadata("cs_last_timeline_x", new FixedMetadataValue(Main.getInstance(), tickOffset));
                player.setMetadata("cs_last_timeline_y", new FixedMetadataValue(Main.getInstance(), rowOffset));
            }
        }catch (Throwable u){}

        cinematic.makeReadOnly();
        // Removes any stands left from a camera-placement prompt before the menu comes back.
        clearPreview();
        CinematicCommand.cancelInput(player);
        {

            // A playing cinematic is stopped so it does not run while the timeline is shown.
            CinematicPlayback playback = CinematicManager.getPlayback(player);
            if (playback != null)
            {
                playback.stop();
            }
        }

        if (firstOpen)
        {
            firstOpen = false;
            if (cinematic.getRootRow() != null)
            {
                // Takes the first entry of the root row in the map's iteration order; an absent or
                // empty root row leaves tickOffset at 0.
                var first = Iterables.getFirst(cinematic.getRootRow().entrySet(), null);
                if (first != null)
                {
                    tickOffset = first.getKey();
                }
            }
        }

        // Ticks to whole seconds at 50 ms per tick, truncated: tickOffset 130 gives 6500 / 1000 =
        // 6.
        int currentTick = (tickOffset * 50) / 1000;
        int duration = (cinematic.getDurationTicks() * 50) / 1000;
        String inventoryTitle = MessageFormat.format("{0} - tick: {1}/{2} ({3}/{4}s)",
                cinematic.getName(),
                tickOffset,
                cinematic.getDurationTicks(),
                currentTick,
                duration);

        inventory = new FastInv(6*COLUMNS, inventoryTitle);

        // Menu-wide handler: Q and F presses are left to per-item handlers such as onNodeClick,
        // and only panes tagged emptyTick go further, so clicks on node heads never reach the code
        // below.
        inventory.addClickHandler(event -> {
            int slot = event.getRawSlot();
            if (event.getClick() ==  ClickType.DROP)
            {
                return;
            }
            else if (event.getClick() ==  ClickType.SWAP_OFFHAND)
            {
                return;
            }
            if (!isEmptyTick(event.getCurrentItem()))
            {
                return;
            }

            // A left click on an empty pane starts camera placement; while a node is being moved,
            // any click on an empty pane drops it there instead.
            if (nodeMove == null && event.isLeftClick())
            {
                clickSlot(slot);
            }
            else if (nodeMove != null)
            {
                nodeMove.placeInSlot(slot);
                nodeMove = null;
            }
        });

        // Only the first render after construction or restore snapshots; air slots stay null and
        // other stacks are cloned, so the copy is separate from the live inventory.
        if (savedContents == null)
        {
            ItemStack[] contents = new ItemStack[player.getInventory().getContents().length];
            for (int i = 0; i < contents.length; i++)
            {
                if (player.getInventory().getContents()[i] != null && player.getInventory().getContents()[i].getType() != Material.AIR)
                {
                    contents[i] = player.getInventory().getContents()[i].clone();
                }
            }
            savedContents = contents;
            savedGameMode = player.getGameMode();
        }

        // The player is put into survival mode and cinematic mode each render; the original mode
        // was saved just above.
        player.setGameMode(GameMode.SURVIVAL);
        CinematicModeManager.enterCinematicMode(player);
        buildControls();
        slotNodes.clear();

        // Highest layer: empty slots & slots with slotNodes
        int highestPrior = Integer.MAX_VALUE;
        // Pass one covers every visible cell with a node head or a gray empty pane. highestPrior
        // starts at MAX_VALUE so the first camera head becomes selectedCamera, and a camera
        // further left in a lower row still replaces it.
        for (int y = rowOffset; y < rowOffset + 6; y++)
        {
            NodeMap<AbstractNode> row = cinematic.getTimelineRows().get(y);
            if (row == null)
            {
                // Build empty row slots
                for (int x = tickOffset; x < tickOffset + COLUMNS; x++)
                {
                    // Example: rowOffset 2, tickOffset 40, y 4, x 43 gives slot 0 + 2*9 + 3 = 21,
                    // the fourth cell of the third menu row.
                    int slot = ROW_SLOT_BASE + ((y-rowOffset) * COLUMNS) + (x - tickOffset);
                    inventory.setItem(slot, emptyItem(x));
                }
                continue;
            }
            for (int x = tickOffset; x < tickOffset + COLUMNS; x++)
            {
                int slot = ROW_SLOT_BASE + ((y-rowOffset) * COLUMNS) + (x - tickOffset);
                if (row.containsKey(x))
                {
                    // Occupied slot with a command/node
                    AbstractNode node = row.get(x);
                    ItemStack item;
                    // Camera heads also compete for selectedCamera by tick.
                    if (node instanceof CameraNode cameraNode)
                    {
                        item = cameraItem(cameraNode, y);
                        if (x < highestPrior)
                        {
                            highestPrior = x;
                            selectedCamera = cameraNode;
                        }
                    }
                    else if (node instanceof ActorRecordingNode actorRecordingNode)
                    {
                        item = actorItem(actorRecordingNode, y);
                    }
                    else
                    {
                        // Nodes that are neither camera nor actor show as a bedrock item named by
                        // type and tick.
                        item = nodeBuilder(node).build();
                    }
                    // actorItem returns null for a missing recording; such a node gets no item and
                    // no slotNodes entry in this pass.
                    if (item != null)
                    {
                        slotNodes.put(slot, node);
                        inventory.setItem(slot, item, event -> {
                            // Shift-left picks up only camera nodes: the head goes to the cursor
                            // and an empty pane takes its slot, so the next click on an emptyTick
                            // pane goes through the menu-wide handler to placeInSlot.
                            if (event.isShiftClick() && event.isLeftClick())
                            {
                                if (node instanceof CameraNode cameraNode)
                                {
                                    nodeMove = new CameraNodeSlot(this, cameraNode, event.getCurrentItem().clone());
                                    nodeMove.returnItemToCursor();
                                    inventory.setItem(slot, emptyItem(node.getStartTick()));
                                }
                            }
                            else if (event.isRightClick() && node instanceof CameraNode cameraNode)
                            {
                                CameraNodeMenu cn = new CameraNodeMenu(this, cameraNode);
                                inventoryOpen = false;
                                cn.open();
                            }
                        });
                    }
                }
                else
                {
                    // Build empty row slots
                    inventory.setItem(slot, emptyItem(x));
                }
            }
        }

        // First layer
        for (int y = rowOffset; y < rowOffset + 6; y++)
        {
            // Pass two paints the blue panes after each visible head, within the same menu row.
            NodeMap<AbstractNode> row = cinematic.getTimelineRows().get(y);
            if (row == null)
            {
                continue;
            }
            for (int x = tickOffset; x < tickOffset + COLUMNS; x++)
            {
                int slot = ROW_SLOT_BASE + ((y - rowOffset) * COLUMNS) + (x - tickOffset);
                if (row.containsKey(x))
                {
                    AbstractNode node = row.get(x);
                    // Instant-teleport cameras get no trailing panes; they only compete for
                    // selectedCamera.
                    if (node instanceof CameraNode cameraNode && cameraNode.isInstantTeleport())
                    {
                        if (x < highestPrior)
                        {
                            highestPrior = x;
                            selectedCamera = cameraNode;
                        }
                        continue;
                    }
                    // This fills the panes after a node's head inside the same row of the view.
                    // slot%COLUMNS + x1 < COLUMNS stops at the right edge. For example, a node of length 4 in
                    // column 6 fills columns 7 and 8 only.
                    for (int x1 = 1; x1 < node.getLengthOr(0) && slot%COLUMNS + x1 < COLUMNS; x1++)
                    {
                        // x1 serves as both the slot offset and the column inside the node, since
                        // the head itself is column 0.
                        addNodeSlot(inventory, row, x, node, slot, x1, x1);
                    }
                }
            }
        }

        // Second layer
        for (int y = rowOffset; y < rowOffset + 6; y++)
        {
            // Pass three handles a node that starts left of the view but still runs into it; pass
            // two never sees it because its head is off-screen.
            NodeMap<AbstractNode> row = cinematic.getTimelineRows().get(y);
            if (row == null)
            {
                continue;
            }
            int x1 = tickOffset;
            // A key equal to tickOffset was already drawn by pass two, so only a strictly earlier
            // key is used here.
            Integer nearestTick = findNearestKey(row, x1);
            if (nearestTick != null && nearestTick < x1)
            {
                AbstractNode node = row.get(nearestTick);
                if (node instanceof CameraNode cameraNode && cameraNode.isInstantTeleport())
                {
                    // An instant-teleport camera before the view uses tickOffset as its position
                    // in the selectedCamera comparison.
                    if (x1 < highestPrior)
                    {
                        highestPrior = x1;
                        selectedCamera = cameraNode;
                    }
                    continue;
                }

                // Number of the node's ticks at or after tickOffset: start 95, length 10,
                // tickOffset 100 gives 10 - 5 = 5 panes.
                int diff = node.getLengthOr(0) - (x1 - nearestTick);
                if (diff > 0)
                {
                    int startSlot = ROW_SLOT_BASE + ((y - rowOffset) * COLUMNS) + (x1 - tickOffset);
                    // x < COLUMNS keeps the remaining panes within one row of the view.
                    for (int x = 0; x < diff && x < COLUMNS; x++)
                    {
                        // Continues the node's column count from where the view cuts in: length 10
                        // and diff 5 give columns 5 to 9.
                        int column = node.getLength() - diff + x;
                        addNodeSlot(inventory, row, nearestTick, node, startSlot, x, column);
                    }
                }
            }
        }


        // The flag is set before the menu opens.
        inventoryOpen = true;
        inventory.open(player);
        // With custom titles on, a font-styled title component is sent over the plain one,
        // carrying the same tick text.
        if (Settings.useCustomGuiTitles)
        {
            CinematicModeManager.getBridge().openTitleMenu(player, Component.text("A").font(Key.key("z_zenvora:spaces"))
                    .append(Component.text("A").font(Key.key("z_zenvora:timeline")).color(TextColor.color(0xFFFFFF)))
                    .append(Component.text("B").font(Key.key("z_zenvora:spaces")))
                    .append(Component.text(inventoryTitle).font(Key.key("minecraft:default")).color(TextColor.color(0x0))
                    ));
        }
    }

    /**
     * Draws one trailing pane at slot + x1 and records it in slotNodes so clicks on it reach
     * onNodeClick; camera panes also show the camera's index in its row, taken from indexOf.
     */
    private void addNodeSlot(FastInv inv, NodeMap<AbstractNode> row, Integer x, AbstractNode node, int slot, int x1, int column)
    {
        ItemStack item;
        if (node.type == NodeType.CAMERA)
        {
            item = cameraTickItem(column, node, row.indexOf(x));
        }
        else
        {
            item = nodeTickItem(column, node);
        }
        slotNodes.put(slot + x1, node);
        inv.setItem(slot + x1, item, event -> {
            onNodeClick(event, node);
        });
    }

    /**
     * Q (drop) scrolls to the node's first tick and F (swap offhand) to its last, endTick - 1;
     * both reset rowOffset to 0 and re-render only when the offset changes. Example: start 40, end
     * 60, F sets tickOffset 59. Other clicks do nothing here.
     */
    public void onNodeClick(InventoryClickEvent event, AbstractNode node)
    {
        switch (event.getClick())
        {
            case DROP -> {
                if (tickOffset == node.getStartTick())
                {
                    return;
                }
                tickOffset = node.getStartTick();
                rowOffset = 0;
                render();
            }
            case SWAP_OFFHAND -> {
                // A node whose end equals its start has no last tick to jump to.
                if (node.getEndTick() == node.getStartTick())
                {
                    return;
                }
                if (tickOffset == node.getEndTick() - 1)
                {
                    return;
                }
                tickOffset = node.getEndTick() - 1;
                rowOffset = 0;
                render();
            }
        }
    }

    /**
     * Lays out 27 items in a throwaway FastInv only to build an array, then writes it into the
     * player's inventory, so slots 0-8 land in the hotbar and 9-26 in the main grid; the real
     * contents survive only in savedContents.
     */
    void buildControls()
    {
        FastInv inv = new FastInv(3*9);

        inv.setItem(9,  HeadLib.STONE_ARROW_UP.toItemStack("Move Up"));
        inv.setItem(18, HeadLib.STONE_ARROW_DOWN.toItemStack("Move Down"));
        inv.setItem(7,  HeadLib.STONE_ARROW_LEFT.toItemStack(ChatColor.WHITE + "Previous page",
                ChatColor.WHITE + Lang.t("← 'Left': -1 ticks"),
                ChatColor.WHITE + Lang.t("⏪ 'SHIFT+Left': -60 ticks (3s)"),
                ChatColor.WHITE + Lang.t("← 'Right': -20 ticks (1s)"),
                ChatColor.WHITE + Lang.t("⏮ 'SHIFT+Right': -100 ticks (5s)")
        ));
        inv.setItem(8,  HeadLib.STONE_ARROW_RIGHT.toItemStack(ChatColor.WHITE + "Next page",
                ChatColor.WHITE + Lang.t("→ 'Left': +1 ticks"),
                ChatColor.WHITE + Lang.t("⏩ 'SHIFT+Left': +60 ticks (3s)"),
                ChatColor.WHITE + Lang.t("→ 'Right': +20 ticks (1s)"),
                ChatColor.WHITE + Lang.t("⏭ 'SHIFT+Right': +100 ticks (5s)")
        ));
        inv.setItem(0,  HeadLib.PLAIN_WHITE.toItemStack("Reset view"));
        inv.setItem(1,  HeadLib.PLAIN_LIGHT_GREEN.toItemStack("PLAY"));
        inv.setItem(16, HeadLib.PLAIN_MAGENTA.toItemStack("Fly and see nodes"));
        inv.setItem(17, HeadLib.RED_X.toItemStack(ChatColor.YELLOW + "Close and save"));

        // (3*9)-1 is slot 26, the last slot of the layout; its lore shows the current duration.
        inv.setItem((3*9)-1, new ItemBuilder(Material.CLOCK).name("Set Cinematic Duration").lore("Current: " + cinematic.getDurationTicks() + " ticks").build());

        player.getInventory().setContents(inv.getInventory().getContents());
    }


    /**
     * Picks the key with the smallest distance to x, keeping the first on ties. If that key lies
     * after x it steps back to the entry before it in iteration order. Example: keys 10 and 20
     * with x 18 pick 20, then return 10. An empty map, or no entry before, gives null.
     */
    private static Integer findNearestKey(Map<Integer, ?> map, int x)
    {
        Integer nearest = null;
        int leastDiff = Integer.MAX_VALUE;
        for (int key : map.keySet())
        {
            int diff = Math.abs(x - key);
            if (diff < leastDiff)
            {
                leastDiff = diff;
                nearest = key;
            }
        }
        if (nearest == null)
        {
            return null;
        }
        if (nearest > x)
        {
            var entry = findEntryBefore(map, nearest);
            if (entry == null)
            {
                return null;
            }
            return entry.getKey();
        }
        return nearest;
    }
    /**
     * Linear scan in iteration order; returns null when k is the first key or is not present.
     */
    private static <K, V> Map.Entry<K, V> findEntryBefore(Map<K, V> map, K k)
    {
        Map.Entry<K, V> prev = null;
        for (Map.Entry<K, V> entry : map.entrySet())
        {
            if (entry.getKey().equals(k))
            {
                return prev;
            }
            prev = entry;
        }
        return null;
    }
    /**
     * Turns a raw slot into view column and row, then into absolute tick and timeline row: slot 5
     * with tickOffset 100 and rowOffset 0 gives tick 105 in row 0.
     */
    private void clickSlot(int slot)
    {
        int x = ((slot - ROW_SLOT_BASE) % COLUMNS);
        int y = ((slot - ROW_SLOT_BASE) / COLUMNS);
        int realX = tickOffset + x;
        int realY = rowOffset + y;

        // Only clicks in menu row 0 add anything; other rows fall through. With rowOffset set, row
        // 0 maps to timeline row rowOffset.
        switch (y)
        {
            case 0:
                CinematicModeManager.enterCinematicMode(player);
                player.closeInventory();
                showPreview();
                // The menu closes and the preview shows while the player picks a location; the
                // callback creates the timeline row if absent, adds a camera node at realX and
                // re-renders, which also clears the preview.
                CinematicCommand.requestExtendedInput(player, Location.class, loc -> {
                    Cinematic.addCameraKeyframe(cinematic.getTimelineRows().computeIfAbsent(realY, r -> new NodeMap<>()), new CameraNode(realX, loc));
                    render();
                });
            break;
        }
    }
    public boolean isOpen()
    {
        return inventoryOpen;
    }
    /**
     * Reads the NBT flag written by markEmptyTick; a null item counts as not empty.
     */
    public boolean isEmptyTick(ItemStack item)
    {
        if (item == null) return false;
        return new NItem(item).getBoolean("emptyTick");
    }
    /**
     * Tags the gray and blue panes so the menu-wide click handler acts on them; node heads are
     * never tagged.
     */
    private void markEmptyTick(ItemStack item)
    {
        NItem nItem = new NItem(item);
        nItem.setBoolean("emptyTick", true);
        nItem.save();
    }
    /**
     * Returns null after logging when the node's recording can't be found, and render() then skips
     * the slot.
     */
    private ItemStack actorItem(ActorRecordingNode actorRecordingNode, int row)
    {
        if (actorRecordingNode.getRecording() == null)
        {
            Main.logger.warn("Unknown actor recording '" + actorRecordingNode.recordingName + "' for cinematic '" + cinematic.getName() + "'.");
            return null;
        }
        List<String> lore = new ArrayList<>();
        lore.add("Tick: " + actorRecordingNode.getStartTick());
        lore.add("Row: " + row);
        lore.add("Duration: " + (actorRecordingNode.hasLength() ? actorRecordingNode.getLength() : "none"));
        lore.add("Ends at tick: " + actorRecordingNode.getEndTick());
        lore.add("");
        lore.add(Lang.t("SHIFT+LEFTCLICK > move"));
        lore.add(Lang.t("Right click to see options..."));
        GeneralUtils.prependColor(lore, ChatColor.WHITE);
        String texture = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMzg0ZTQ2YTRlM" +
                "WFlMDViOTMyYThjNjYwMWE3ZDM2ZmEzZDVmYjc5MTlkODJmN2QxNzBmZjc0NTMxN2MyYWJlMiJ9fX0=";
        return new ItemBuilder(GeneralUtils.createPlayerHead(texture))
                .name("Actor Recording Play")
                .lore(lore)
                .build();
    }
    /**
     * Fills the placeholders in the configured lore lines; replaceAll edits the list Messages
     * returned in place.
     */
    private ItemStack cameraItem(CameraNode cameraNode, int row)
    {
        List<String> lore = Messages.getList("editor-timeline-node-camera-lore");
        lore.replaceAll(line -> line
                .replace("{tick}", String.valueOf(cameraNode.getStartTick()))
                .replace("{row}", String.valueOf(row))
                .replace("{duration}", cameraNode.hasLength() ? String.valueOf(cameraNode.getLength()) : "none")
                .replace("{end_tick}", String.valueOf(cameraNode.getEndTick()))
                .replace("{instant_teleport}", String.valueOf(cameraNode.isInstantTeleport()))
                .replace("{mode}", String.valueOf(cameraNode.getMode()))
                .replace("{interpolation}", String.valueOf(cameraNode.getInterpolation()))
        );
        String texture = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYWRmODkwOTQ5OGMyNWY2ZTc1ZWYxOWUzNzZhN2Y4NGY2MWFmMjM0NTI1ZDYzOWJhNDYzZjk5MWY0YzgyZDAifX19";
        return Messages.applyNameAndLore(new ItemBuilder(GeneralUtils.createPlayerHead(texture)).build(), "editor-timeline-node-camera-name", lore);
    }
    /**
     * The selected camera's stand gets its own head texture; the unselected one uses the same
     * texture as the timeline camera head.
     */
    private ItemStack cameraHead(boolean selected)
    {
        if (selected)
        {
            String texture = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYjY4Mjg0ZjQ2Zjg4YzQzZmE3MjM2OTQ2Zjg4ZjIzMWVhMmMxMjE2ZGVlNGUwNWQ2Y2M3MDVhMTgxNWUwM2ZmOSJ9fX0=";
            return new ItemBuilder(GeneralUtils.createPlayerHead(texture)).build();
        }
        String texture = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYWRmODkwOTQ5OGMyNWY2ZTc1ZWYxOWUzNzZhN2Y4NGY2MWFmMjM0NTI1ZDYzOWJhNDYzZjk5MWY0YzgyZDAifX19";
        return new ItemBuilder(GeneralUtils.createPlayerHead(texture)).build();
    }
    private ItemStack recordingHead()
    {
        String texture = "eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODlhMzc3NmVlZ" +
                "WE0YjMyMGE0YmM1ZjVkNzFjODdkZmE1YWVkODQyZjlhZWUwOTI2OTY0ZmFiN2I2MmFkMGY2NSJ9fX0=";
        return new ItemBuilder(GeneralUtils.createPlayerHead(texture)).build();
    }
    private ItemBuilder nodeBuilder(AbstractNode node)
    {
        return new ItemBuilder(Material.BEDROCK)
                .name("Node " + node.type + ": " + node.getStartTick());
    }
    /**
     * column is the pane's place inside the node (head = 0), shown out of length - 1; row is the
     * camera's index in its row, and the next-camera tick is the node's end tick.
     */
    private ItemStack cameraTickItem(int column, AbstractNode node, int row)
    {
        assert node.getNext() != null;
        ItemBuilder builder = new ItemBuilder(Material.BLUE_STAINED_GLASS_PANE)
                .name("Ticking " + node.type)
                .lore(GeneralUtils.prependColor(
                        Sets.list(
                        MessageFormat.format("Tick: {0}/{1} of camera.", column, node.getLength()-1),
                        MessageFormat.format("Camera: {0}", row),
                        MessageFormat.format("Starts at: {0}", node.getStartTick()),
                        MessageFormat.format("Next camera: {0}", node.getEndTick()),
                        "",
                        Lang.t("('Left': add a new camera node)"),
                        Lang.t("('Q': go to start)"),
                        Lang.t("('F': go to end)")
                ),
                        ChatColor.WHITE))
                ;
        ItemStack item = builder.build();
        markEmptyTick(item);
        return item;
    }
    /**
     * Same as cameraTickItem without the camera index or the add-node hint.
     */
    private ItemStack nodeTickItem(int column, AbstractNode node)
    {
        assert node.getNext() != null;
        ItemBuilder builder = new ItemBuilder(Material.BLUE_STAINED_GLASS_PANE)
                .name("Ticking " + node.type)
                .lore(GeneralUtils.prependColor(
                        Sets.list(
                                MessageFormat.format("Tick: {0}/{1} of node.", column, node.getLength()-1),
                                MessageFormat.format("Starts at: {0}", node.getStartTick()),
                                MessageFormat.format("Next node: {0}", node.getEndTick()),
                                "",
                                 Lang.t("(Press 'Q': go to start)"),
                                 Lang.t("(Press 'F': go to end)")
                        ),
                        ChatColor.WHITE))
                ;
        ItemStack item = builder.build();
        markEmptyTick(item);
        return item;
    }
    /**
     * x is the absolute tick shown in the lore.
     */
    private ItemStack emptyItem(int x)
    {
        ItemBuilder builder = new ItemBuilder(Material.GRAY_STAINED_GLASS_PANE)
                .name("Empty")
                .lore("Tick: " + x);
        ItemStack item = builder.build();
        markEmptyTick(item);
        return item;
    }
    /**
     * Wraps degrees into 0..360 before converting: -90 becomes 270, then about 4.71 radians.
     */
    private double toRadians(double d)
    {
        while (d < 0)
        {
            d += 360;
        }
        while (d > 360)
        {
            d -= 360;
        }
        return d * Math.PI / 180.0;
    }

    /**
     * Schedules the work with Tasks.runSync: clears earlier stands, then for each camera and actor
     * node spawns a head stand tilted by pitch and a label stand 1.8 blocks higher, and starts a
     * repeating particle timer.
     */
    void showPreview()
    {
        Tasks.runSync(() -> {
            clearPreview();
            cinematic.getTimelineRows().forEach((rowIndex, timeline) -> {
                timeline.forEach((i, node) -> {
                    if (node instanceof CameraNode cameraNode)
                    {
                        ActorBase armorStand = createStand(cameraNode.getLocation(player.getWorld()).clone());
                        ArmorStand sourceEntity = (ArmorStand) armorStand.sourceEntity;
                        if (selectedCamera != null && selectedCamera == cameraNode)
                        {
                            sourceEntity.setHelmet(cameraHead(true));
                        }
                        else
                        {
                            sourceEntity.setHelmet(cameraHead(false));
                        }
                        // The head pose takes only the pitch, rot.x, in degrees.
                        sourceEntity.setHeadPose(new EulerAngle(toRadians(cameraNode.getRot().x), 0, 0));
                        armorStand.reset();
                        armorStands.add(armorStand);
                        // A separate stand carries the label with the node's index in its row and
                        // its start tick.
                        placeStand(timeline, ActorBase.create(), cameraNode.getLocation(player.getWorld()).clone().add(0, 1.8, 0), cameraNode.getStartTick(), "Cam");
                    }
                    else if (node instanceof ActorRecordingNode actorRecordingNode && actorRecordingNode.getRecording() != null)
                    {
                        ActorSnapshot snapshot = actorRecordingNode.getRecording().getRecording();
                        ActorBase armorStand = createStand(snapshot.getLocation().clone());
                        ArmorStand sourceEntity = (ArmorStand) armorStand.sourceEntity;
                        sourceEntity.setHelmet(recordingHead());
                        sourceEntity.setHeadPose(new EulerAngle(toRadians(snapshot.getLocation().getPitch()), 0, 0));
                        armorStand.reset();
                        armorStands.add(armorStand);
                        placeStand(timeline, ActorBase.create(), snapshot.getLocation().clone().add(0, 1.8, 0), actorRecordingNode.getStartTick(), "Actor (row " + rowIndex + ")");
                    }
                });
            });
            // Every 10 ticks, after a 10 tick delay, draws particle lines for nodes near the
            // player: each camera to the next node, and each actor recording from its location
            // back to its start.
            particleTask = Tasks.runTimerAsync(bt -> {
                cinematic.getTimelineRows().forEach((rowIndex, timeline) -> {
                    timeline.forEach((i, node) -> {
                        if (node instanceof CameraNode cameraNode)
                        {
                            AbstractNode nextNode = node.getNext();
                            // The last node in a row has nothing to connect to.
                            if (nextNode == null)
                            {
                                return;
                            }
                            // Only draw lines near the player
                            if (cameraNode.getLocation(player.getWorld()).distance(player.getLocation()) < 32)
                            {
                                GeneralUtils.spawnDustLine(player, cameraNode.getLocation(player.getWorld()), (((CameraNode) nextNode).getLocation(player.getWorld())), Color.AQUA, 0.5f, true);
                            }
                        }
                        else if (node instanceof ActorRecordingNode actorRecordingNode && actorRecordingNode.getRecording() != null)
                        {
                            Location cloc = actorRecordingNode.getRecording().getRecording().getLocation();
                            // The world check comes first because Location.distance throws for
                            // locations in different worlds.
                            if (cloc.getWorld() != player.getWorld() || cloc.distance(player.getLocation()) > 32) // else: dont spawn particle
                            {
                                return;
                            }
                            Location startLoc = actorRecordingNode.getRecording().getRecording().getStartLocation();
                            // No line is drawn when the start is missing or matches the current
                            // location.
                            if (startLoc == null || startLoc.equals(cloc))
                            {
                                return;
                            }
                            GeneralUtils.spawnDustLine(player, cloc, startLoc, Color.BLUE, 0.5f, true);
                        }
                    });
                });
            }, 10, 10);
        });
    }
    /**
     * Spawns an invisible, full-size, gravity-free marker stand and adds this player as a viewer;
     * callers set the helmet and pose, then call reset().
     */
    private ActorBase createStand(Location location)
    {
        ActorBase armorStand = ActorBase.create();
        armorStand.spawn(location, EntityType.ARMOR_STAND);
        armorStand.addViewer(player);
        ArmorStand sourceEntity = (ArmorStand) armorStand.sourceEntity;
        sourceEntity.setInvisible(true);
        sourceEntity.setMarker(true);
        sourceEntity.setGravity(false);
        sourceEntity.setSmall(false);
        return armorStand;
    }
    /**
     * Spawns a named label stand, "prefix  index (tick N)", and adds it to armorStands so
     * clearPreview removes it.
     */
    private void placeStand(NodeMap timeline, ActorBase armorStand, Location loc, int tick, String prefix)
    {
        armorStand.spawn(loc, prefix + "  " + timeline.indexOf(tick) + " (tick " + tick + ")", EntityType.ARMOR_STAND);
        armorStand.addViewer(player);
        ArmorStand sourceEntity = (ArmorStand) armorStand.sourceEntity;
        sourceEntity.setInvisible(true);
        sourceEntity.setMarker(true);
        sourceEntity.setGravity(false);
        sourceEntity.setSmall(false);
        armorStand.reset();
        armorStands.add(armorStand);
    }
    /**
     * Called at the start of every render() and showPreview() run, so stands and particle timers
     * don't pile up across re-renders.
     */
    void clearPreview()
    {
        armorStands.forEach(ActorBase::despawn);
        armorStands.clear();
        if (particleTask != null)
        {
            particleTask.cancel();
        }
    }
    /**
     * Returns the menu built by the latest render(); null before the first one.
     */
    public FastInv getInventory()
    {
        return inventory;
    }
}
