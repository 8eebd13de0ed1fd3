// Stand-in for brigadier's CommandSyntaxException (shipped with the Minecraft server): thrown by the NBT parser.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception
{
    public CommandSyntaxException(String message)
    {
        super(message);
    }
}
