// Stand-in for Minecraft 1.20.4's ItemStack (server internals): a count of an item with its NBT tag.
package net.minecraft.world.item;

import com.google.gson.JsonObject;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagInt;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.resources.MinecraftKey;

public class ItemStack
{
    /** EMPTY: no item. */
    public static final ItemStack EMPTY = new ItemStack(new Item(new MinecraftKey("air")), 0);

    private final Item item;
    private final int count;
    private final NBTTagCompound tag = new NBTTagCompound();

    public ItemStack(Item item, int count)
    {
        this.item = item;
        this.count = count;
    }

    /** addTagElement */
    public void a(String key, NBTTagInt value)
    {
        tag.put(key, value.value());
    }

    /** setHoverName: the name as JSON text in the tag's display compound. */
    public ItemStack a(IChatBaseComponent name)
    {
        JsonObject json = new JsonObject();
        json.addProperty("text", name.getString());
        NBTTagCompound display = new NBTTagCompound();
        display.put("Name", json.toString());
        tag.put("display", display);
        return this;
    }

    @Override
    public String toString()
    {
        return count + " " + item + (tag.e().isEmpty() ? "" : " " + tag);
    }
}
