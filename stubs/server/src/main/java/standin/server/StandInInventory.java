// Stand-in for the Minecraft server's inventories: a fixed number of slots with a title and a holder.
package standin.server;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StandInInventory implements Inventory
{
    private final InventoryHolder holder;
    private final InventoryType type;
    private final String title;
    private ItemStack[] items;
    private Location location;

    public StandInInventory(InventoryHolder holder, InventoryType type, int size, String title)
    {
        this.holder = holder;
        this.type = type;
        this.title = title;
        items = new ItemStack[size];
    }

    public int getSize()
    {
        return items.length;
    }

    public String getTitle()
    {
        return title;
    }

    /** The container block this inventory belongs to; null for other inventories. */
    public Location getLocation()
    {
        return location;
    }

    public void setLocation(Location location)
    {
        this.location = location;
    }

    @Override
    public ItemStack getItem(int index)
    {
        // The stored stack is copied, so changing the returned stack leaves the slot as it is,
        // whereas CraftBukkit's getItem gives a mirror that writes through to the slot.
        return items[index] == null ? null : items[index].clone();
    }

    @Override
    public void setItem(int index, ItemStack item)
    {
        items[index] = item == null || item.getType() == Material.AIR ? null : item.clone();
        changed(index);
    }

    /** Called after a slot changed. */
    protected void changed(int index)
    {
    }

    /** Fills the first empty slots (stacks are not merged). */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... add)
    {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < add.length; i++)
        {
            int free = -1;
            for (int slot = 0; slot < items.length && free < 0; slot++)
                if (items[slot] == null)
                    free = slot;
            if (free < 0)
                left.put(i, add[i]);
            else
                setItem(free, add[i]);
        }
        return left;
    }

    @Override
    public ItemStack[] getContents()
    {
        ItemStack[] copy = new ItemStack[items.length];
        for (int i = 0; i < items.length; i++)
            copy[i] = getItem(i);
        return copy;
    }

    @Override
    public void setContents(ItemStack[] contents)
    {
        // An array longer than the inventory has its extra entries ignored here, whereas Bukkit
        // throws IllegalArgumentException; a shorter one clears the remaining slots in both.
        for (int i = 0; i < items.length; i++)
            setItem(i, i < contents.length ? contents[i] : null);
    }

    @Override
    public InventoryType getType()
    {
        return type;
    }

    @Override
    public InventoryHolder getHolder()
    {
        return holder;
    }

    /** Each non-empty slot as "slot name" (the display name, else the material), comma-separated. */
    public String describe()
    {
        List<String> slots = new ArrayList<>();
        for (int i = 0; i < items.length; i++)
        {
            ItemStack item = items[i];
            if (item == null)
                continue;
            String name = item.getItemMeta().hasDisplayName() ? Out.plain(item.getItemMeta().getDisplayName()) : item.getType().name();
            slots.add(i + " " + name + (item.getAmount() > 1 ? " x" + item.getAmount() : ""));
        }
        return String.join(", ", slots);
    }

    /** A player's own inventory: 0-8 hotbar, 9-35 storage, 36-39 feet to head, 40 off hand. */
    public static class PlayerInv extends StandInInventory implements PlayerInventory
    {
        private final StandInEntity owner;

        public PlayerInv(InventoryHolder holder, StandInEntity owner)
        {
            super(holder, InventoryType.PLAYER, 41, "Inventory");
            this.owner = owner;
        }

        @Override
        protected void changed(int index)
        {
            owner.slotChanged(index);
        }
    }
}
