// Stand-in for the CosmeticsCore API's CosmeticAccessor: one cosmetic of a player, taken off and put back on.
package dev.lone.cosmeticscore.api.temporary;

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
    }

    public void unequip()
    {
        CosmeticsCoreApi.equipped(player).remove(this);
    }

    @Override
    public String toString()
    {
        return id;
    }
}
