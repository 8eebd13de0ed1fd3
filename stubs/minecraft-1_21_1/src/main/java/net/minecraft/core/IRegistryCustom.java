// Stand-in for Minecraft 1.21.1's IRegistryCustom (RegistryAccess): the server's registries by key.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class IRegistryCustom
{
    @SuppressWarnings("unchecked")
    public <E> Optional<IRegistry<E>> c(ResourceKey<? extends IRegistry<? extends E>> key)
    {
        return Optional.ofNullable((IRegistry<E>) BuiltInRegistries.REGISTRY.get(key));
    }
}
