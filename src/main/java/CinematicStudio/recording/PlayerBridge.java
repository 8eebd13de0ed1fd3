/*
 * Player-level operations that the cinematic code calls through a per-build implementation, which
 * CinematicModeManager obtains from ServiceLocator.
 */
package CinematicStudio.recording;

import java.util.List;

import lonelibs.net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;

public interface PlayerBridge
{
    /**
     * CinematicModeManager passes 3 on entry and gameModeId of the real mode, 0 to 3, on exit.
     */
    void sendGameMode(Player player, float gameMode);

    boolean isUsingItem(Player player);

    List<String> listEntityTypes();

    void removeMoveHandler(Player player);

    void addMoveHandler(Player player);

    void resetAbilities(Player player);

    void refreshPlayerState(Player player);

    void setCustomItemModel(Player player, Material material, String model, Integer customModelData);

    void resendEquipment(Player player);

    void openTitleMenu(Player player, Component title);

    void playSound(Player player, Location position, String soundId, float volume, float pitch, String category);
}
