// Stand-in for the CosmeticsCore API's CosmeticsCoreApi: which cosmetics each player has on.
package dev.lone.cosmeticscore.api.temporary;

import org.bukkit.entity.Player;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CosmeticsCoreApi
{
    private static final Map<UUID, List<CosmeticAccessor>> equipped = new ConcurrentHashMap<>();

    static List<CosmeticAccessor> equipped(Player player)
    {
        return equipped.computeIfAbsent(player.getUniqueId(), id -> new CopyOnWriteArrayList<>());
    }

    /** A snapshot of the player's equipped cosmetics. */
    public static List<CosmeticAccessor> getEquippedCosmeticsAccessors(Player player)
    {
        return new ArrayList<>(equipped(player));
    }
}
