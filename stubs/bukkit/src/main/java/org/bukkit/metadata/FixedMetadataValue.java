// Stand-in for the Bukkit API's FixedMetadataValue: a metadata value fixed when it is made.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue
{
    private final Plugin owningPlugin;
    private final Object value;

    public FixedMetadataValue(Plugin owningPlugin, Object value)
    {
        this.owningPlugin = owningPlugin;
        this.value = value;
    }

    @Override
    public String asString()
    {
        return value == null ? "" : value.toString();
    }

    @Override
    public Plugin getOwningPlugin()
    {
        return owningPlugin;
    }
}
