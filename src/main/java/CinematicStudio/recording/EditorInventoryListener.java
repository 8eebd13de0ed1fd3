/*
 * Handles the timeline editor's inventory events for its one player. It registers itself on
 * construction and stays active until unregister is called. Closing the editor inventory clears
 * any preview, restores the player and saves the cinematic. Clicks in the editor are cancelled.
 * Clicks on certain slots of the player's own inventory act as a toolbar that scrolls the view,
 * plays, previews, saves, closes or edits the duration.
 */
package CinematicStudio.recording;

import dev.lone.CinematicStudio.Main;
import dev.lone.LoneLibs.Events;

import fr.mrmicky.fastinv.FastInv;

import java.util.Map;
import java.util.Optional;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

public class EditorInventoryListener implements Listener {
    private final TimelineEditor editor;

    public EditorInventoryListener(TimelineEditor editor) {
        this.editor = editor;
        Events.register(Main.getInstance(), this);
    }

    public void unregister() {
        HandlerList.unregisterAll(this);
    }

    @EventHandler
    private void onInventoryClose(InventoryCloseEvent event) {
        // Acts only when the editor's own player closes the editor's inventory while the editor is
        // open; any other close is ignored.
        if (!(event.getPlayer() instanceof Player p)) return;
        if (event.getPlayer() != editor.player) return;
        if (event.getInventory() != editor.getInventory().getInventory()) return;
        if (!editor.isOpen()) return;

        editor.clearPreview();
        editor.restore();
        editor.cinematic.save(p);
    }

    @EventHandler
    private void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player p)) return;
        if (event.getWhoClicked() != editor.player) return;
        if (event.getInventory() != editor.getInventory().getInventory()) return;
        if (!editor.isOpen()) return;
        if (!(p.getOpenInventory().getTopInventory().getHolder() instanceof FastInv)) return;
        // Cancelling each click that passes the checks above keeps items from being taken out of,
        // or moved within, the editor view.
        event.setCancelled(true);
        // While a node is being moved, the clicked slot and cursor are emptied now. The held item
        // goes back to the cursor 2 ticks later, outside this event, if the move is still pending.
        if (editor.nodeMove != null) {
            event.setCurrentItem(null);
            event.getWhoClicked().setItemOnCursor(null);
            Tasks.runLater(() -> {
                if (editor.nodeMove != null)
                    editor.nodeMove.returnItemToCursor();
            }, 2L);
        }

        // Only clicks in the bottom inventory reach the toolbar below, and slots not listed do
        // nothing here.
        if (p.getOpenInventory().getBottomInventory().equals(event.getClickedInventory())) {
            switch (event.getSlot()) {
                case 0 -> {
                    editor.tickOffset = 0;
                    editor.rowOffset = 0;

                    // Jumps the view to the first row the map yields and to that row's earliest
                    // tick, since each row is a TreeMap ordered by tick. With no rows, or an empty
                    // first row, both offsets stay 0.
                    Optional<Map.Entry<Integer, NodeMap<AbstractNode>>> firstRowFound = editor.cinematic.getTimelineRows().entrySet().stream().findFirst();
                    if (firstRowFound.isPresent()) {
                        Optional<Map.Entry<Integer, AbstractNode>> firstKeyFound = firstRowFound.get().getValue().entrySet().stream().findFirst();
                        if (firstKeyFound.isPresent()) {
                            editor.tickOffset = firstKeyFound.get().getKey();
                            editor.rowOffset = firstRowFound.get().getKey();
                        }
                    }
                    editor.reopen();
                }
                case 1 -> {
                    editor.closeAndRestore();
                    editor.cinematic.save(p);
                    // Saves before playing so playback uses the current edits, and editor::render
                    // is handed to the playback's start.
                    CinematicManager.createPlayback(p, editor.cinematic).start(editor::render);
                }
                case 7 -> {
                    // Scrolls back: shift-left 100 ticks, shift-right 60, right 20, left 1. Slot 8
                    // scrolls forward with the shift pair swapped: shift-right 100, shift-left 60.
                    if (event.isLeftClick() && event.isShiftClick())
                        editor.tickOffset -= 100;
                    else if (event.isRightClick() && event.isShiftClick())
                        editor.tickOffset -= 60;
                    else if (event.isRightClick())
                        editor.tickOffset -= 20;
                    else if (event.isLeftClick())
                        editor.tickOffset--;

                    editor.render();
                }
                case 8 -> {
                    if (event.isRightClick() && event.isShiftClick())
                        editor.tickOffset += 100;
                    else if (event.isLeftClick() && event.isShiftClick())
                        editor.tickOffset += 60;
                    else if (event.isRightClick())
                        editor.tickOffset += 20;
                    else if (event.isLeftClick())
                        editor.tickOffset++;

                    editor.render();
                }
                case 9 -> {
                    // The row offset never goes below 0, while slot 18 raises it with no upper
                    // limit.
                    if (editor.rowOffset - 1 < 0) {
                        return;
                    }
                    editor.rowOffset--;
                    editor.render();
                }
                case 16 -> {
                    editor.cinematic.save(p);
                    p.closeInventory();
                    editor.showPreview();
                }
                case 17 -> {
                    editor.cinematic.save(p);
                    editor.closeAndRestore();
                }
                case 18 -> {
                    editor.rowOffset++;
                    editor.render();
                }
                case 26 -> {
                    p.closeInventory();
                    // The inventory is closed before asking for an integer. Once one arrives, the
                    // callback sets the duration in ticks, saves and redraws.
                    CinematicCommand.requestValueInput(p, Integer.class, durationTicks -> {

                        editor.cinematic.setDurationTicks(durationTicks);
                        editor.cinematic.save(p);
                        editor.render();
                    });
                }
            }
        }
    }
}
