// Stand-in for the Bukkit API's ArmorStand.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public interface ArmorStand extends LivingEntity
{
    @Deprecated
    void setHelmet(ItemStack item);

    void setHeadPose(EulerAngle pose);

    void setSmall(boolean small);

    void setMarker(boolean marker);
}
