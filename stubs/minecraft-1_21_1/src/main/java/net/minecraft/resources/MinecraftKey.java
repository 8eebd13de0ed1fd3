// Stand-in for Minecraft 1.21.1's MinecraftKey (ResourceLocation): a namespaced id.
package net.minecraft.resources;

public record MinecraftKey(String namespace, String path)
{
    /** Parses "namespace:path"; without a namespace, "minecraft". */
    public static MinecraftKey a(String id)
    {
        int colon = id.indexOf(':');
        return colon < 0 ? new MinecraftKey("minecraft", id) : new MinecraftKey(id.substring(0, colon), id.substring(colon + 1));
    }

    @Override
    public String toString()
    {
        return namespace + ":" + path;
    }
}
