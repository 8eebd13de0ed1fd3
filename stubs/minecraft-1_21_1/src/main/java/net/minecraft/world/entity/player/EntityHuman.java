// Stand-in for Minecraft 1.21.1's EntityHuman (Player): a player's profile, abilities and skin parts.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.server.level.WorldServer;
import net.minecraft.sounds.SoundCategory;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.EntityTypes;

public class EntityHuman extends EntityLiving
{
    // In the game's order: the plug-in finds the skin parts key by its place among these.
    private static final DataWatcherObject<Float> ABSORPTION = new DataWatcherObject<>(15);
    private static final DataWatcherObject<Integer> SCORE = new DataWatcherObject<>(16);
    private static final DataWatcherObject<Byte> MODEL_CUSTOMISATION = new DataWatcherObject<>(17);
    public final PlayerAbilities abilities = new PlayerAbilities();
    private final GameProfile profile;

    /** The entity's UUID is the profile's. */
    public EntityHuman(EntityTypes<?> type, WorldServer level, GameProfile profile)
    {
        super(type, level);
        this.profile = profile;
        uuid = profile.getId();
        ar().define(MODEL_CUSTOMISATION, (byte) 0);
    }

    public GameProfile fX()
    {
        return profile;
    }

    @Override
    public IChatBaseComponent ah()
    {
        return IChatBaseComponent.b(profile.getName());
    }

    @Override
    public SoundCategory de()
    {
        return SoundCategory.h;
    }

    /** A player is not saved as an entity. */
    @Override
    public boolean saveAsPassenger(NBTTagCompound tag, boolean includeAll)
    {
        return false;
    }
}
