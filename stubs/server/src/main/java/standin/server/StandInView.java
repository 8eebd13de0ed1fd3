// Stand-in for the Minecraft server's open inventory views: a top inventory over the player's own, with raw slot numbers
// counted across both as in the game.
package standin.server;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public class StandInView implements InventoryView
{
    private final StandInInventory top;
    private final StandInInventory bottom;
    private final StandInEntity player;

    public StandInView(StandInInventory top, StandInInventory bottom, StandInEntity player)
    {
        this.top = top;
        this.bottom = bottom;
        this.player = player;
    }

    @Override
    public StandInInventory getTopInventory()
    {
        return top;
    }

    @Override
    public Inventory getBottomInventory()
    {
        return bottom;
    }

    @Override
    public HumanEntity getPlayer()
    {
        return (HumanEntity) player;
    }

    private boolean crafting()
    {
        return top.getType() == InventoryType.CRAFTING;
    }

    /** The raw slot where the player's storage starts: after the top inventory (after the armour in the crafting view). */
    private int storageStart()
    {
        return crafting() ? 9 : top.getSize();
    }

    @Override
    public Inventory getInventory(int rawSlot)
    {
        if (rawSlot < 0 || rawSlot >= storageStart() + 36 + (crafting() ? 1 : 0))
            return null;
        return rawSlot < top.getSize() ? top : bottom;
    }

    @Override
    public int convertSlot(int rawSlot)
    {
        if (rawSlot < top.getSize())
            return rawSlot;
        if (crafting() && rawSlot < 9)
            return 39 - (rawSlot - 5);
        if (crafting() && rawSlot == 45)
            return 40;
        int index = rawSlot - storageStart();
        return index < 27 ? index + 9 : index - 27;
    }

    /** The raw slot that shows the player's own inventory slot (-999 if this view doesn't show it). */
    public int rawSlotOf(int playerSlot)
    {
        if (playerSlot < 9)
            return storageStart() + 27 + playerSlot;
        if (playerSlot < 36)
            return storageStart() + playerSlot - 9;
        if (!crafting())
            return -999;
        return playerSlot == 40 ? 45 : 5 + 39 - playerSlot;
    }

    public InventoryType.SlotType getSlotType(int rawSlot)
    {
        Inventory inventory = getInventory(rawSlot);
        if (inventory == null)
            return InventoryType.SlotType.OUTSIDE;
        int slot = convertSlot(rawSlot);
        if (inventory == top)
            return InventoryType.SlotType.CONTAINER;
        return slot < 9 ? InventoryType.SlotType.QUICKBAR : slot < 36 ? InventoryType.SlotType.CONTAINER : InventoryType.SlotType.ARMOR;
    }
}
