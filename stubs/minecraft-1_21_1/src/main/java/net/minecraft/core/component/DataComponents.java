// Stand-in for Minecraft 1.21.1's DataComponents: the item component kinds.
package net.minecraft.core.component;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.world.item.component.CustomModelData;

public class DataComponents
{
    /** ITEM_NAME */
    public static final DataComponentType<IChatBaseComponent> h = new DataComponentType<>("item_name");
    /** CUSTOM_MODEL_DATA */
    public static final DataComponentType<CustomModelData> o = new DataComponentType<>("custom_model_data");
}
