// Stand-in for Minecraft 1.20.4 and 1.20.6's ClientInformation (server internals): a client's settings.
package net.minecraft.server.level;

import net.minecraft.world.entity.EnumMainHand;
import net.minecraft.world.entity.player.EnumChatVisibility;

public record ClientInformation(String language, int viewDistance, EnumChatVisibility chatVisibility, boolean chatColors, int modelCustomisation, EnumMainHand mainHand, boolean textFilteringEnabled, boolean allowsListing)
{
    /** createDefault */
    public static ClientInformation a()
    {
        return new ClientInformation("en_us", 2, EnumChatVisibility.a, true, 0, EnumMainHand.b, false, false);
    }
}
