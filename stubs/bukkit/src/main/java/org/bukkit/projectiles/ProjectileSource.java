// Stand-in for the Bukkit API's ProjectileSource: what can launch projectiles.
package org.bukkit.projectiles;

public interface ProjectileSource
{
}
