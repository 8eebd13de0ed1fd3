// Stand-in for the Bukkit API's MetadataValue: one plug-in's metadata value.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public interface MetadataValue
{
    String asString();

    Plugin getOwningPlugin();
}
