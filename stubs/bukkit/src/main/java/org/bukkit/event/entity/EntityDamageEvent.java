// Stand-in for the Bukkit API's EntityDamageEvent: an entity is hurt.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

/**
 * Unlike Bukkit's event, this stub carries no damage amount, so getDamage and setDamage are
 * absent.
 */
public class EntityDamageEvent extends EntityEvent implements Cancellable
{
    private static final HandlerList handlers = new HandlerList();
    private final DamageCause cause;
    private boolean cancel;

    public EntityDamageEvent(Entity damagee, DamageCause cause)
    {
        super(damagee);
        this.cause = cause;
    }

    public DamageCause getCause()
    {
        return cause;
    }

    public enum DamageCause
    {
        CONTACT, ENTITY_ATTACK, PROJECTILE, SUFFOCATION, FALL, FIRE, FIRE_TICK, LAVA, DROWNING, BLOCK_EXPLOSION, VOID, MAGIC, STARVATION, POISON, CUSTOM
    }

    @Override
    public boolean isCancelled()
    {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel)
    {
        this.cancel = cancel;
    }

    @Override
    public HandlerList getHandlers()
    {
        return handlers;
    }

    public static HandlerList getHandlerList()
    {
        return handlers;
    }
}
