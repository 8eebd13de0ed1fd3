// Stand-in for the Bukkit API's Projectile: a launched entity and who launched it.
package org.bukkit.entity;

import org.bukkit.projectiles.ProjectileSource;

public interface Projectile extends Entity
{
    ProjectileSource getShooter();
}
