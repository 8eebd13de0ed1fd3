// Stand-in for the CosmeticsCore plug-in: installed, it lets a player put on a cosmetic with /cosmetic <id>.
package dev.lone.cosmeticscore;

import dev.lone.cosmeticscore.api.temporary.CosmeticAccessor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class CosmeticsCore extends JavaPlugin implements CommandExecutor
{
    @Override
    public void onEnable()
    {
        getCommand("cosmetic").setExecutor(this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
    {
        if (!(sender instanceof Player player) || args.length != 1)
            return false;
        new CosmeticAccessor(player, args[0]).equip();
        return true;
    }
}
