// Stand-in for Minecraft 1.20.4 and 1.20.6's MinecraftKey (server internals): a namespaced id such as minecraft:pig.
package net.minecraft.resources;

public record MinecraftKey(String namespace, String path)
{
    /** Parses "namespace:path"; without a namespace it is "minecraft". */
    public MinecraftKey(String id)
    {
        this(id.indexOf(':') < 0 ? "minecraft" : id.substring(0, id.indexOf(':')), id.substring(id.indexOf(':') + 1));
    }

    @Override
    public String toString()
    {
        return namespace + ":" + path;
    }
}
