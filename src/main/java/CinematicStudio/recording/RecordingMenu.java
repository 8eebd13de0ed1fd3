/*
 * Chest menu for one cell of the timeline, given by a row key and a tick, offering two confirmed
 * actions: add an actor recording node named through chat input, or delete whatever node sits at
 * that tick in the row. It uses the same clicking flag and button helpers as the camera node menu,
 * so a close caused by a button does not trigger the editor's delayed re-render.
 */
package CinematicStudio.recording;

import dev.lone.CinematicStudio.Main;

import fr.mrmicky.fastinv.FastInv;
import fr.mrmicky.fastinv.ItemBuilder;

import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

@Deprecated
public class RecordingMenu extends PlayerMenu implements Listener {
    private final TimelineEditor parent;
    private final int tick;
    /**
     * Key of the timeline row this cell belongs to.
     */
    private final int mapKey;
    private boolean clicking;

    public RecordingMenu(TimelineEditor parent, int tick, int mapKey) {
        super(parent.player);
        this.parent = parent;
        this.tick = tick;
        this.mapKey = mapKey;
        Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
    }

    public void open() {
        GeneralUtils.clearInventory(this.player);

        FastInv inv = new FastInv(54, "Camera tick: " + this.tick);

        // Same rule as the camera node menu: only a close outside a button handler schedules a
        // render.
        inv.addCloseHandler(e -> {
            if (this.clicking)
                return;
            Tasks.runLater(this.parent::render, 2L);
        });

        this.addConfirmButton(inv, 0,
                new ItemBuilder(Material.GREEN_STAINED_GLASS_PANE).name("Add ACTOR_RECORDING").lore(Lang.t("(Confirmation is asked before adding)")).build(),
                new ItemBuilder(Material.YELLOW_STAINED_GLASS_PANE).name(ChatColor.DARK_RED + "" + ChatColor.BOLD + "Confirm?")
                        .lore(Lang.t("Left click to confirm"), Lang.t("Right click to cancel")).build(),
                e -> CinematicCommand.requestExtendedInput(this.player, String.class, (recordingName) -> {
                    // A missing row is created as an empty NodeMap before the node is added at
                    // this menu's tick.
                    Cinematic.addKeyframe(this.parent.cinematic.getTimelineRows()
                            .computeIfAbsent(this.mapKey, k -> new NodeMap<>()), new ActorRecordingNode(this.tick, recordingName));
                    this.open();
                }), e -> this.open());

        this.addConfirmButton(inv, 53,
                new ItemBuilder(Material.RED_STAINED_GLASS_PANE).name("DELETE").lore(Lang.t("(Confirmation is asked before deletion)")).build(),
                new ItemBuilder(Material.RED_STAINED_GLASS_PANE).name(ChatColor.DARK_RED + "" + ChatColor.BOLD + "Delete - confirm?")
                        .lore(Lang.t("Left click to confirm"), Lang.t("Right click to cancel")).build(),
                e -> {
                    // The row must already exist here; removeNode also renumbers the row's
                    // insertion positions.
                    this.parent.cinematic.getTimelineRows().get(this.mapKey).removeNode(this.tick);
                    this.parent.render();
                }, e -> this.open());

        this.addButton(inv, 45, new ItemBuilder(Material.SPIDER_EYE).name("Back").build(), e -> this.parent.render());

        inv.open(this.player);
    }

    private void addConfirmButton(FastInv inv, int slot, ItemStack stack, ItemStack yesStack, Consumer<InventoryClickEvent> onYes, Consumer<InventoryClickEvent> onCancel) {
        // The first click swaps the slot to the confirm item; a left click then confirms, a right
        // click cancels and other clicks do nothing.
        inv.setItem(slot, stack, e -> inv.setItem(slot, yesStack, e2 -> {
            if (e2.isLeftClick()) {
                this.clicking = true;
                onYes.accept(e2);
                this.clicking = false;
            } else if (e2.isRightClick()) {
                this.clicking = true;
                onCancel.accept(e2);
                this.clicking = false;
            }
        }));
    }

    private void addButton(FastInv inv, int slot, ItemStack stack, Consumer<InventoryClickEvent> onClick) {
        // clicking stays set only while the handler runs.
        inv.setItem(slot, stack, e -> {
            this.clicking = true;
            onClick.accept(e);
            this.clicking = false;
        });
    }
}
