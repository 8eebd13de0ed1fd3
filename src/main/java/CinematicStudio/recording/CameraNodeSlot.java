/*
 * Carries a timeline node picked up in the editor together with the item shown for it, so the item
 * can go back on the player's cursor or the node can be dropped onto a new timeline cell.
 */
package CinematicStudio.recording;

import dev.lone.CinematicStudio.Main;

import java.util.TreeMap;

import org.bukkit.inventory.ItemStack;

class CameraNodeSlot {
    public final AbstractNode keyframe;
    public final ItemStack item;
    final TimelineEditor editor;

    CameraNodeSlot(TimelineEditor editor, AbstractNode keyframe, ItemStack item) {
        this.editor = editor;
        this.keyframe = keyframe;
        this.item = item;
    }

    public void returnItemToCursor() {
        editor.player.setItemOnCursor(item);
    }

    final void placeInSlot(int slot) {
        editor.player.setItemOnCursor(null);
        // Slots map to grid cells relative to ROW_SLOT_BASE: slot ROW_SLOT_BASE + 2*COLUMNS + 3
        // gives row 2, column 3, which is tick tickOffset + 3 in row rowOffset + 2.
        int col = (slot - TimelineEditor.ROW_SLOT_BASE) % TimelineEditor.COLUMNS;
        int row = (slot - TimelineEditor.ROW_SLOT_BASE) / TimelineEditor.COLUMNS;
        int tick = editor.tickOffset + col;
        int rowNumber = editor.rowOffset + row;
        if (row == 0 && !(keyframe instanceof CameraNode)) {
            Main.logger.error("WTF? trying to place a camera node on the wrong slot row.");
            return;
        }

        TreeMap<Integer, AbstractNode> targetRow = editor.cinematic.getTimelineRows().computeIfAbsent(rowNumber, integer -> new NodeMap<>());
        targetRow.remove(keyframe.getStartTick());
        targetRow.put(tick, CameraNode.attach(keyframe, targetRow, tick));
        editor.render();
    }
}
