/*
 * Removes a player's equipped cosmetics for a while and puts them back later. unequipCosmetics
 * unequips each accessor returned by the cosmetics API and records it per player; restoreCosmetics
 * re-equips the recorded accessors and forgets them. The constructor publishes itself through the
 * static accessors and registers a quit listener that discards the records of leaving players.
 */
package CinematicStudio.recording;

import dev.lone.CinematicStudio.Main;
import dev.lone.LoneLibs.Events;
import dev.lone.cosmeticscore.api.temporary.CosmeticAccessor;
import dev.lone.cosmeticscore.api.temporary.CosmeticsCoreApi;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class CosmeticsSuppressor implements Listener
{
    private static CosmeticsSuppressor instance;
    /**
     * The map is synchronized so that access from several threads does not corrupt it. The entry
     * is created on the first unequip.
     */
    Map<Player, List<CosmeticAccessor>> playerCosmetics = Collections.synchronizedMap(new HashMap<>());

    public CosmeticsSuppressor()
    {
        instance = this;
        Events.register(Main.getInstance(), this);
    }

    public static boolean hasStaticCosmeticsApi()
    {
        try
        {
            // Reflection confirms the accessor method exists and is static. Any Throwable, such as
            // a missing class or method, yields false, so callers can probe before using the API.
            return Modifier.isStatic(CosmeticsCoreApi.class.getDeclaredMethod("getEquippedCosmeticsAccessors", Player.class).getModifiers());
        }
        catch (Throwable ignored)
        {
            return false;
        }
    }

    public static boolean hasInstance()
    {
        return instance != null;
    }

    public static CosmeticsSuppressor getInstance()
    {
        return instance;
    }

    public void unequipCosmetics(Player player)
    {
        for (CosmeticAccessor cosm : CosmeticsCoreApi.getEquippedCosmeticsAccessors(player))
        {
            cosm.unequip();
            // Entries are appended, so a second unequip before a restore adds to the same list.
            playerCosmetics.computeIfAbsent(player, a -> new ArrayList<>()).add(cosm);
        }
    }

    public void restoreCosmetics(Player player)
    {
        var list = playerCosmetics.get(player);
        if(list != null)
        {
            for (CosmeticAccessor cosmeticAccessor : list)
            {
                cosmeticAccessor.equip();
            }
            playerCosmetics.remove(player);
        }
    }

    @EventHandler
    private void onPlayerQuit(PlayerQuitEvent e)
    {
        playerCosmetics.remove(e.getPlayer());
    }
}
