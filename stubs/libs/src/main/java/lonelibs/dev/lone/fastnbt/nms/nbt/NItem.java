// Stand-in for LoneLibs' fastnbt NItem: an item's NBT tags, read and written on the item, and the item as an
// NBT string (here JSON: type, amount, name, lore, tags) that reads back into an equal item.
package lonelibs.dev.lone.fastnbt.nms.nbt;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMetaImpl;

import java.util.List;
import java.util.Map;

public class NItem
{
    private static final Gson GSON = new Gson();
    private final ItemStack item;
    private final ItemMetaImpl meta;

    public NItem(ItemStack item)
    {
        this.item = item;
        this.meta = (ItemMetaImpl) item.getItemMeta();
    }

    public static NItem of(ItemStack item)
    {
        return new NItem(item);
    }

    /** False when the tag is missing or not a boolean. */
    public boolean getBoolean(String key)
    {
        return meta != null && meta.getTags().get(key) instanceof Boolean b && b;
    }

    public void setBoolean(String key, boolean value)
    {
        meta.getTags().put(key, value);
    }

    /** Writes the tags set here back onto the item. */
    public void save()
    {
        item.setItemMeta(meta);
    }

    @Override
    public String toString()
    {
        JsonObject json = new JsonObject();
        json.addProperty("type", item.getType().name());
        json.addProperty("amount", item.getAmount());
        if (meta != null)
        {
            if (meta.hasDisplayName())
                json.addProperty("name", meta.getDisplayName());
            if (meta.getLore() != null)
                json.add("lore", GSON.toJsonTree(meta.getLore()));
            json.add("tags", GSON.toJsonTree(meta.getTags()));
        }
        return json.toString();
    }

    public static ItemStack compoundStrToBukkitItem(String str)
    {
        JsonObject json = GSON.fromJson(str, JsonObject.class);
        ItemStack item = new ItemStack(Material.valueOf(json.get("type").getAsString()), json.get("amount").getAsInt());
        ItemMetaImpl meta = (ItemMetaImpl) item.getItemMeta();
        if (meta == null)
            return item;
        if (json.has("name"))
            meta.setDisplayName(json.get("name").getAsString());
        if (json.has("lore"))
            meta.setLore(GSON.fromJson(json.get("lore"), new TypeToken<List<String>>() {}.getType()));
        if (json.has("tags"))
            meta.getTags().putAll(GSON.<Map<String, Object>>fromJson(json.get("tags"), new TypeToken<Map<String, Object>>() {}.getType()));
        item.setItemMeta(meta);
        return item;
    }
}
