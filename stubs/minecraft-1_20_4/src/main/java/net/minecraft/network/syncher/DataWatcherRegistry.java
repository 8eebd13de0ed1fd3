// Stand-in for Minecraft 1.20.4's DataWatcherRegistry (server internals): the kinds of synced values the entities use.
package net.minecraft.network.syncher;

import java.util.Optional;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.world.entity.EntityPose;

/**
 * Only six kinds exist here, while the game registers more, such as long, string and item stack.
 */
public class DataWatcherRegistry
{
    /** BYTE */
    public static final DataWatcherSerializer<Byte> a = new DataWatcherSerializer<>(0);
    public static final DataWatcherSerializer<Integer> INT = new DataWatcherSerializer<>(1);
    public static final DataWatcherSerializer<Float> FLOAT = new DataWatcherSerializer<>(3);
    public static final DataWatcherSerializer<Optional<IChatBaseComponent>> OPTIONAL_COMPONENT = new DataWatcherSerializer<>(6);
    public static final DataWatcherSerializer<Boolean> BOOLEAN = new DataWatcherSerializer<>(8);
    public static final DataWatcherSerializer<EntityPose> POSE = new DataWatcherSerializer<>(20);
}
