// Stand-in for the Bukkit API's Steerable: a saddle-steered mob (pig, strider).
package org.bukkit.entity;

public interface Steerable extends LivingEntity
{
    void setSaddle(boolean saddled);
}
