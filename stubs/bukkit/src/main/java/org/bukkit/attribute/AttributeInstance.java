// Stand-in for the Bukkit API's AttributeInstance: one attribute's base value on an object.
package org.bukkit.attribute;

public interface AttributeInstance
{
    double getBaseValue();

    void setBaseValue(double value);
}
