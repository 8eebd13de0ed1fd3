// Stand-in for the Bukkit API's Player: an online player.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.data.BlockData;
import org.bukkit.plugin.Plugin;
import org.bukkit.scoreboard.Scoreboard;

public interface Player extends HumanEntity
{
    boolean isOnline();

    void hidePlayer(Plugin plugin, Player player);

    void showPlayer(Plugin plugin, Player player);

    void updateInventory();

    int getPing();

    boolean isFlying();

    void setFlying(boolean value);

    void setAllowFlight(boolean flight);

    Scoreboard getScoreboard();

    void setScoreboard(Scoreboard scoreboard);

    void sendBlockChange(Location loc, BlockData block);

    void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut);

    void playSound(Location location, Sound sound, float volume, float pitch);

    void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra);

    <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data);

    Spigot spigot();

    /** Spigot's extra player calls; the server overrides what it supports. */
    class Spigot
    {
        public void respawn()
        {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
