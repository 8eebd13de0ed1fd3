// Stand-in for the Bukkit API's Attribute (the attributes the plug-in names).
package org.bukkit.attribute;

public enum Attribute
{
    GENERIC_MOVEMENT_SPEED
}
