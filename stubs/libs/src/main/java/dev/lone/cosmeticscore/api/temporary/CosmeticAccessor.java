// Stand-in for the CosmeticsCore API's CosmeticAccessor: one cosmetic of a player, taken off and put back on.
package dev.lone.cosmeticscore.api.temporary;

import java.util.logging.Logger;

import org.bukkit.entity.Player;

public class CosmeticAccessor
{
    private final Player player;
    private final String id;

    public CosmeticAccessor(Player player, String id)
    {
        this.player = player;
        this.id = id;
    }

    public void equip()
    {
        CosmeticsCoreApi.equipped(player).add(this);
        Logger.getLogger("CosmeticsCore").info(player.getName() + " puts on " + id);
    }

    public void unequip()
    {
        CosmeticsCoreApi.equipped(player).remove(this);
        Logger.getLogger("CosmeticsCore").info(player.getName() + " takes off " + id);
    }

    @Override
    public String toString()
    {
        return id;
    }
}
