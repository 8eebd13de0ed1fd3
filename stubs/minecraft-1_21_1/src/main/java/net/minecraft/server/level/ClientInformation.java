// Stand-in for Minecraft 1.21.1's ClientInformation: a client's settings.
package net.minecraft.server.level;

import net.minecraft.world.entity.EnumMainHand;
import net.minecraft.world.entity.player.EnumChatVisibility;

/**
 * Unlike Minecraft's, it has no byte codec.
 */
public record ClientInformation(String language, int viewDistance, EnumChatVisibility chatVisibility, boolean chatColors, int modelCustomisation, EnumMainHand mainHand, boolean textFilteringEnabled, boolean allowsListing)
{
}
