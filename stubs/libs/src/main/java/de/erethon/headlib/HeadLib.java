// Stand-in for HeadLib: named player heads and skull owners. The heads here carry an id of their own, not the
// library's skin textures.
package de.erethon.headlib;

import fr.mrmicky.fastinv.ItemBuilder;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMetaImpl;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public enum HeadLib
{
    STONE_ARROW_UP, STONE_ARROW_DOWN, STONE_ARROW_LEFT, STONE_ARROW_RIGHT, PLAIN_WHITE, PLAIN_LIGHT_GREEN, PLAIN_MAGENTA, RED_X;

    /** This head, named, with the lore lines. */
    public ItemStack toItemStack(String displayName, String... lore)
    {
        ItemStack head = setSkullOwner(new ItemStack(Material.PLAYER_HEAD), UUID.nameUUIDFromBytes(name().getBytes(StandardCharsets.UTF_8)), null);
        return new ItemBuilder(head).name(displayName).lore(lore).build();
    }

    /** Sets the head's SkullOwner tag: the owner id and, if given, the base64 skin texture. */
    public static ItemStack setSkullOwner(ItemStack item, UUID id, String texture)
    {
        ItemMetaImpl meta = (ItemMetaImpl) item.getItemMeta();
        Map<String, Object> owner = new LinkedHashMap<>();
        owner.put("Id", id.toString());
        if (texture != null)
            owner.put("Properties", Map.of("textures", List.of(Map.of("Value", texture))));
        meta.getTags().put("SkullOwner", owner);
        item.setItemMeta(meta);
        return item;
    }
}
