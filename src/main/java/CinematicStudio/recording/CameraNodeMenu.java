/*
 * Chest menu for editing one camera node of the cinematic's root timeline row. Each edit button
 * closes the inventory, applies a change, in most cases after a chat input request, and reopens
 * the menu. The clicking flag tells the close handler that such a close came from a button, so
 * only a close by the player schedules the editor's re-render. Deletion goes through a two-click
 * confirm slot.
 */
package CinematicStudio.recording;

import dev.lone.CinematicStudio.Main;

import fr.mrmicky.fastinv.FastInv;
import fr.mrmicky.fastinv.ItemBuilder;

import java.util.TreeMap;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class CameraNodeMenu extends PlayerMenu implements Listener {
    private final CameraNode node;
    private final TimelineEditor parent;
    /**
     * True only while a button handler runs; read by the close handler.
     */
    private boolean clicking;

    public CameraNodeMenu(TimelineEditor parent, CameraNode node) {
        super(parent.player);
        this.parent = parent;
        this.node = node;
        Bukkit.getPluginManager().registerEvents(this, Main.getInstance());
    }

    public void open() {
        TreeMap<Integer, AbstractNode> nodes = this.parent.cinematic.getTimelineRows().get(Cinematic.ROOT_ROW_INDEX);
        // The menu needs a root row to delete from; a missing or empty row ends here without
        // opening anything.
        if (nodes == null || nodes.isEmpty()) {
            Main.logger.error("No camera nodes found! How the fuck did you open this GUI?");
            return;
        }
        GeneralUtils.clearInventory(this.player);

        FastInv inv = new FastInv(54, "Camera tick: " + this.node.getStartTick());

        inv.addCloseHandler(e -> {
            if (this.clicking)
                return;
            // A close not caused by a button runs the editor's render later, with a delay of 2.
            Tasks.runLater(this.parent::render, 2L);
        });

        this.addButton(inv, 0, new ItemBuilder(Material.ENDER_PEARL).name("Teleport to camera").build(), e -> {
            // Closing happens while clicking is set, so the close handler does not schedule a
            // render before the menu reopens.
            this.player.closeInventory();
            this.player.teleport(this.node.getLocation(this.player.getWorld()));
            this.open();
        });

        this.addButton(inv, 1, new ItemBuilder(Material.CYAN_STAINED_GLASS).name("Change location").build(), e -> {
            this.player.closeInventory();
            CinematicCommand.requestExtendedInput(this.player, Location.class, loc -> {
                // Runs when the input arrives; the menu then reopens on the changed node.
                this.node.setLocation(loc);
                this.open();
            });
        });

        this.addButton(inv, 2, new ItemBuilder(Material.CYAN_STAINED_GLASS).name("Mode")
                .lore("Value: " + this.node.getMode(), Lang.t("(Confirmation is asked before changes)")).build(), event -> {
            this.player.closeInventory();
            CinematicCommand.requestValueInput(this.player, CameraMode.class, (mode) -> {
                this.node.setMode(mode);
                this.open();
            });
        });

        this.addButton(inv, 3, new ItemBuilder(Material.CYAN_STAINED_GLASS).name("Interpolation")
                .lore("Value: " + this.node.getInterpolation(), Lang.t("(Confirmation is asked before changes)")).build(), event -> {
            this.player.closeInventory();
            CinematicCommand.requestValueInput(this.player, Interpolation.class, (interpolation) -> {
                this.node.setInterpolation(interpolation);
                this.open();
            });
        });

        this.addButton(inv, 4, new ItemBuilder(Material.CYAN_STAINED_GLASS).name("Instant teleport").lore(
                "Value: " + this.node.isInstantTeleport(), "",
                "Guide:", "  True: instant teleport to next node.", "  False: move to next node.",
                Lang.t("(Confirmation is asked before changes)")
        ).build(), event -> {
            this.player.closeInventory();
            CinematicCommand.requestValueInput(this.player, Boolean.class, (instantTeleport) -> {
                // True makes lengthAt use the next node's time as this node's length.
                this.node.setInstantTeleport(instantTeleport);
                this.open();
            });
        });

        this.addConfirmButton(inv, 53,
                new ItemBuilder(Material.RED_STAINED_GLASS_PANE).name("DELETE").lore(Lang.t("(Confirmation is asked before deletion)")).build(),
                new ItemBuilder(Material.RED_STAINED_GLASS_PANE).name(ChatColor.DARK_RED + "" + ChatColor.BOLD + "Delete - confirm?")
                        .lore(Lang.t("Left click to confirm"), Lang.t("Right click to cancel")).build(),
                e -> {
                    // The row is keyed by start tick, so the node is removed by that key.
                    nodes.remove(this.node.getStartTick());
                    this.parent.render();
                }, e -> this.open());

        // Back goes straight to the editor's render, without the delay used on close.
        this.addButton(inv, 45, new ItemBuilder(Material.SPIDER_EYE).name("Back").build(), e -> this.parent.render());

        inv.open(this.player);
    }

    private void addConfirmButton(FastInv inv, int slot, ItemStack stack, ItemStack yesStack, Consumer<InventoryClickEvent> onYes, Consumer<InventoryClickEvent> onCancel) {
        // The first click only swaps this slot to the confirm item with its own handler; on that
        // item a left click confirms, a right click cancels and any other click does nothing.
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
        inv.setItem(slot, stack, e -> {
            // Set around the handler so that a closeInventory inside it is seen by the close
            // handler as a button close.
            this.clicking = true;
            onClick.accept(e);
            this.clicking = false;
        });
    }
}
