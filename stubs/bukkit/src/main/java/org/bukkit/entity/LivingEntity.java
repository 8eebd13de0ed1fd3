// Stand-in for the Bukkit API's LivingEntity.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.attribute.Attributable;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.projectiles.ProjectileSource;

public interface LivingEntity extends Attributable, Damageable, ProjectileSource
{
    Location getEyeLocation();

    EntityEquipment getEquipment();

    void setAI(boolean ai);

    void setInvisible(boolean invisible);
}
