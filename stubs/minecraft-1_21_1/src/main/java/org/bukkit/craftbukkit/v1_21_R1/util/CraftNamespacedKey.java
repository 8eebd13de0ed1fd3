// Stand-in for CraftBukkit 1.21.1's CraftNamespacedKey: Bukkit keys to Minecraft keys.
package org.bukkit.craftbukkit.v1_21_R1.util;

import net.minecraft.resources.MinecraftKey;

import org.bukkit.NamespacedKey;

public final class CraftNamespacedKey
{
    private CraftNamespacedKey()
    {
    }

    /** Null for a null key. */
    public static MinecraftKey toMinecraft(NamespacedKey key)
    {
        return key == null ? null : new MinecraftKey(key.getNamespace(), key.getKey());
    }
}
