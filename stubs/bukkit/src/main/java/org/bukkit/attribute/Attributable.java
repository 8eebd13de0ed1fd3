// Stand-in for the Bukkit API's Attributable: an object with attributes.
package org.bukkit.attribute;

public interface Attributable
{
    AttributeInstance getAttribute(Attribute attribute);
}
