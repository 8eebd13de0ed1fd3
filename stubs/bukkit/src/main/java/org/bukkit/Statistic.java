// Stand-in for the Bukkit API's Statistic (the statistics the plug-in names).
package org.bukkit;

public enum Statistic
{
    JUMP
}
