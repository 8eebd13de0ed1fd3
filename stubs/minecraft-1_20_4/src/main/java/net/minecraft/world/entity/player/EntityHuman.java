// Stand-in for Minecraft 1.20.4's EntityHuman (server internals): a player entity: profile, abilities, open container.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.network.syncher.DataWatcherRegistry;
import net.minecraft.server.level.WorldServer;
import net.minecraft.sounds.SoundCategory;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.inventory.Container;

public class EntityHuman extends EntityLiving
{
    private static final DataWatcherObject<Float> DATA_PLAYER_ABSORPTION_ID = new DataWatcherObject<>(15, DataWatcherRegistry.FLOAT);
    private static final DataWatcherObject<Integer> DATA_SCORE_ID = new DataWatcherObject<>(16, DataWatcherRegistry.INT);
    /** The shown skin parts. */
    protected static final DataWatcherObject<Byte> DATA_PLAYER_MODE_CUSTOMISATION = new DataWatcherObject<>(17, DataWatcherRegistry.a);

    private final GameProfile profile;
    public final PlayerAbilities abilities = new PlayerAbilities();
    /** containerMenu: the open container (the server sets it; id 0 and no type while none is open). */
    public Container bS = new Container(null, 0);

    public EntityHuman(WorldServer world, GameProfile profile)
    {
        super(EntityTypes.a("player").get(), world);
        this.profile = profile;
        this.uuid = profile.getId();
        an().define(DATA_PLAYER_ABSORPTION_ID, 0.0F);
        an().define(DATA_SCORE_ID, 0);
        an().define(DATA_PLAYER_MODE_CUSTOMISATION, (byte) 0);
    }

    /** getGameProfile */
    public GameProfile fR()
    {
        return profile;
    }

    @Override
    public IChatBaseComponent ad()
    {
        return IChatBaseComponent.b(profile.getName());
    }

    @Override
    public SoundCategory db()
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
