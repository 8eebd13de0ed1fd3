// Stand-in for the Bukkit API's CommandSender: whoever runs a command (a player or the console).
package org.bukkit.command;

public interface CommandSender
{
    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);

    boolean isOp();
}
