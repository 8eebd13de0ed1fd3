// Stand-in for the Bukkit API's Metadatable: plug-in metadata kept on an object.
package org.bukkit.metadata;

import java.util.List;

public interface Metadatable
{
    void setMetadata(String metadataKey, MetadataValue newMetadataValue);

    List<MetadataValue> getMetadata(String metadataKey);
}
