// Stand-in for Minecraft 1.20.6's DataComponents (server internals): the item stack components the adapters set.
package net.minecraft.core.component;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.world.item.component.CustomModelData;

public class DataComponents
{
    public static final DataComponentType<IChatBaseComponent> h = new DataComponentType<>("item_name");
    public static final DataComponentType<CustomModelData> o = new DataComponentType<>("custom_model_data");
}
