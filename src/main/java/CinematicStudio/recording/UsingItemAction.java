/*
 * Records an item-use state, with the item involved; the item may be null.
 */
package CinematicStudio.recording;

import com.google.gson.annotations.Expose;

import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

public class UsingItemAction extends BooleanAction
{
    @Expose
    public final ItemStack item;

    public UsingItemAction(@Nullable ItemStack item, boolean value)
    {
        // value holds the using state; the item is kept as the ItemStack passed in.
        super(value);
        this.item = item;
    }
}
