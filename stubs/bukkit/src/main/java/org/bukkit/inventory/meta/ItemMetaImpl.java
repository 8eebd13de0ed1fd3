// Stand-in for CraftBukkit's item meta, kept in the API so items work without a server: name, lore and the item's
// other NBT tags (custom tags, a head's SkullOwner), which NItem and HeadLib read and write.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ItemMetaImpl implements ItemMeta
{
    private String displayName;
    private List<String> lore;
    private Map<String, Object> tags = new LinkedHashMap<>();

    @Override
    public boolean hasDisplayName()
    {
        return displayName != null;
    }

    @Override
    public String getDisplayName()
    {
        return displayName == null ? "" : displayName;
    }

    @Override
    public void setDisplayName(String name)
    {
        displayName = name;
    }

    @Override
    public List<String> getLore()
    {
        return lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public void setLore(List<String> lore)
    {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    /** The item's custom tags, live (changes apply to this meta). */
    public Map<String, Object> getTags()
    {
        return tags;
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof ItemMetaImpl o && Objects.equals(displayName, o.displayName) && Objects.equals(lore, o.lore)
                && tags.equals(o.tags);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(displayName, lore, tags);
    }

    @Override
    public String toString()
    {
        return "meta{name=" + displayName + ", lore=" + lore + ", tags=" + tags + "}";
    }

    @Override
    public ItemMetaImpl clone()
    {
        try
        {
            ItemMetaImpl copy = (ItemMetaImpl) super.clone();
            copy.tags = new LinkedHashMap<>(tags);
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new Error(e);
        }
    }
}
