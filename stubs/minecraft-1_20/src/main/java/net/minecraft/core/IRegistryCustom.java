// Stand-in for Minecraft 1.20.4 and 1.20.6's IRegistryCustom (server internals): the server's registries by their keys.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public class IRegistryCustom
{
    private final Map<ResourceKey<?>, IRegistry<?>> registries;

    public IRegistryCustom(Map<ResourceKey<?>, IRegistry<?>> registries)
    {
        this.registries = registries;
    }

    /** registry(key) */
    @SuppressWarnings("unchecked")
    public <E> Optional<IRegistry<E>> c(ResourceKey<IRegistry<E>> key)
    {
        return Optional.ofNullable((IRegistry<E>) registries.get(key));
    }
}
