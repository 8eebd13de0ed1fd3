// Stand-in for CraftBukkit 1.20.4's CraftChatMessage: legacy text to Minecraft chat components.
package org.bukkit.craftbukkit.v1_20_R3.util;

import net.minecraft.network.chat.IChatBaseComponent;

public final class CraftChatMessage
{
    private CraftChatMessage()
    {
    }

    /** The text as a component; null for null or empty text. */
    public static IChatBaseComponent fromStringOrNull(String text)
    {
        return text == null || text.isEmpty() ? null : IChatBaseComponent.b(text);
    }
}
