// Stand-in for the Bukkit API's Strider.
package org.bukkit.entity;

public interface Strider extends Steerable
{
}
