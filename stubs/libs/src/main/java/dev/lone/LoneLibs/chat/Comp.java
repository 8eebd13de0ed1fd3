// Stand-in for LoneLibs' Comp: adventure components to the running server's chat components.
package dev.lone.LoneLibs.chat;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Bukkit;

public class Comp
{
    /**
     * The component's text as the server's chat component, through CraftBukkit's
     * {@code util.CraftChatMessage.fromStringOrNull(String)} beside the server class.
     */
    public static Object componentToNms(Object component)
    {
        String text = PlainTextComponentSerializer.plainText().serialize((Component) component);
        Class<?> serverClass = Bukkit.getServer().getClass();
        try
        {
            return Class.forName(serverClass.getPackage().getName() + ".util.CraftChatMessage", true, serverClass.getClassLoader())
                    .getMethod("fromStringOrNull", String.class)
                    .invoke(null, text);
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalStateException("Cannot convert a component for this server", e);
        }
    }
}
