// Stand-in for the Bukkit API's PluginCommand: a plug-in's command (from plugin.yml), run by its executor.
package org.bukkit.command;

import java.util.List;

public final class PluginCommand extends Command
{
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name)
    {
        super(name);
    }

    public void setExecutor(CommandExecutor executor)
    {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer)
    {
        this.completer = completer;
    }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args)
    {
        return executor != null && executor.onCommand(sender, this, commandLabel, args);
    }

    /** The completer's suggestions; none without a completer. */
    @Override
    public List<String> tabComplete(CommandSender sender, String alias, String[] args)
    {
        List<String> completions = completer == null ? null : completer.onTabComplete(sender, this, alias, args);
        return completions == null ? List.of() : completions;
    }
}
