/*
 * Entity operations whose server internals differ by version; NmsHolder caches the implementation
 * resolved for the running server, and each Bridge class supplies one version.
 */
package CinematicStudio.recording;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Version-specific entity operations, resolved through ServiceLocator by NmsHolder.
 */
public interface EntityBridge {

    void teleport(Player player, Location location, boolean updateServer, boolean updateClient);

    void setLevelCallback(Entity entity, Object callback);

    /**
     * Save this before a teleport with updateServer, which clears the callback, then pass it to
     * setLevelCallback to restore it.
     */
    Object getLevelCallback(Entity entity);

    void clearLevelCallback(Entity entity);

    String saveEntityNbt(Entity entity);
}
