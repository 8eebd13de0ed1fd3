/*
 * Implements EntityBridge for one server build by casting Bukkit objects to their CraftBukkit
 * handles. teleport can update the server side, update the client side with a position packet, or
 * do both; the server side first clears the entity's level callback. getLevelCallback and
 * setLevelCallback read and write that same callback, so a caller can save it and restore it
 * afterwards. saveEntityNbt turns an entity into text after dropping platform keys.
 */
package CinematicStudio.recording;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Set;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.protocol.game.PacketPlayOutPosition;
import net.minecraft.server.network.PlayerConnection;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.level.entity.EntityInLevelCallback;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_20_R3.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_20_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

@NmsBinding(type = EntityBridge.class, version = Version.v1_20_4)
public class Bridge1204 implements EntityBridge {

    /**
     * Found once, at class load, as the first declared Entity field whose type is exactly
     * EntityInLevelCallback. It is null if there is none, and only getLevelCallback reports that.
     */
    final static Field levelCallbackField = Reflection.findFieldOfType(Entity.class, EntityInLevelCallback.class);
    final static Set<RelativeMovement> relativeFlags = EnumSet.noneOf(RelativeMovement.class);

    @Override
    public void teleport(Player player, Location location, boolean updateServer, boolean updateClient) {
        // Worlds are compared by reference, and the check runs before any state changes.
        if (player.getWorld() != location.getWorld()) throw new RuntimeException("Different world!");

        final PlayerConnection connection = ((CraftPlayer) player).getHandle().c;

        if (updateServer) {
            // The callback is cleared and not restored here, so read it with getLevelCallback
            // first if it must be put back.
            clearLevelCallback(player);
            connection.e_2.b(
                    location.getX(),
                    location.getY(),
                    location.getZ(),
                    location.getYaw(),
                    location.getPitch()
            );
        }

        // This is independent of updateServer, so either step can run alone or both can.
        if (updateClient) {
            connection.e_2.c.b(new PacketPlayOutPosition(
                    location.getX(),
                    location.getY(),
                    location.getZ(),
                    location.getYaw(),
                    location.getPitch(),
                    relativeFlags,
                    -1337
            ));
        }

    }

    /**
     * A callback that isn't an EntityInLevelCallback fails the cast with ClassCastException.
     */
    @Override
    public void setLevelCallback(org.bukkit.entity.Entity entity, Object callback) {
        ((CraftEntity) entity).getHandle().a((EntityInLevelCallback) callback);
    }

    @Override
    public Object getLevelCallback(org.bukkit.entity.Entity entity) {
        final net.minecraft.world.entity.Entity e = ((CraftEntity) entity).getHandle();
        if (levelCallbackField == null) throw new RuntimeException("Failed to get level callback (reflection field not initialized).");
        return Reflection.readField(levelCallbackField, e);
    }

    @Override
    public void clearLevelCallback(org.bukkit.entity.Entity entity) {
        ((CraftEntity) entity).getHandle().a(EntityInLevelCallback.a);
    }

    @Override
    public String saveEntityNbt(org.bukkit.entity.Entity entity) {
        final net.minecraft.world.entity.Entity e = ((CraftEntity) entity).getHandle();

        // Save nbt
        NBTTagCompound compound = new NBTTagCompound();
        e.saveAsPassenger(compound, false);

        // Remove Bukkit and Spigot nbt
        for (String key : new ArrayList<>(compound.e())) {
            // The loop walks an ArrayList copy of the keys, so removals don't touch the collection
            // being iterated. "Bukkit.x" is removed, while "BukkitValues" stays because it lacks
            // the dot.
            if (key.startsWith("Bukkit.") || key.startsWith("Spigot."))
                compound.r(key);
        }

        return compound.toString();
    }
}
