/*
 * Drives one fake actor for one viewer: spawn builds an NMS entity from a Bukkit type, optional
 * NBT, a name and a skin, and reset, moveTo, despawn and the animation methods turn its state into
 * packets sent only to that viewer. addViewer must run first, because it sets player, nmsPlayer
 * and connection, which almost every other method uses. spawn must run before reset, which first
 * shows the entity. All state changes go through the entity's DataWatcher, using the static
 * accessors below, and then leave as metadata packets. The inherited riding and cameraAttached
 * flags change both the spawn height and how moveTo encodes a position.
 */
package CinematicStudio.recording;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.datafixers.util.Pair;

import dev.lone.CinematicStudio.Main;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.core.BlockPosition;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.MojangsonParser;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.chat.IChatMutableComponent;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBundlePacket;
import net.minecraft.network.protocol.game.ClientboundHurtAnimationPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.network.protocol.game.PacketListenerPlayOut;
import net.minecraft.network.protocol.game.PacketPlayOutAnimation;
import net.minecraft.network.protocol.game.PacketPlayOutBlockAction;
import net.minecraft.network.protocol.game.PacketPlayOutCamera;
import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutEntityEquipment;
import net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata;
import net.minecraft.network.protocol.game.PacketPlayOutEntityVelocity;
import net.minecraft.network.protocol.game.PacketPlayOutNamedSoundEffect;
import net.minecraft.network.protocol.game.PacketPlayOutScoreboardTeam;
import net.minecraft.network.protocol.game.PacketPlayOutSpawnEntity;
import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.level.WorldServer;
import net.minecraft.sounds.SoundEffect;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityLiving;
import net.minecraft.world.entity.EntityPose;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EnumItemSlot;
import net.minecraft.world.entity.EnumMainHand;
import net.minecraft.world.entity.ambient.EntityBat;
import net.minecraft.world.entity.animal.EntityFox;
import net.minecraft.world.entity.animal.EntityPanda;
import net.minecraft.world.entity.animal.EntitySheep;
import net.minecraft.world.entity.animal.horse.EntityHorseAbstract;
import net.minecraft.world.entity.monster.EntityVex;
import net.minecraft.world.entity.player.EntityHuman;
import net.minecraft.world.entity.player.EnumChatVisibility;
import net.minecraft.world.item.EnumColor;
import net.minecraft.world.level.EnumGamemode;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.scores.ScoreboardTeam;
import net.minecraft.world.scores.ScoreboardTeamBase;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_20_R4.CraftServer;
import org.bukkit.craftbukkit.v1_20_R4.CraftWorld;
import org.bukkit.craftbukkit.v1_20_R4.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack;
import org.bukkit.craftbukkit.v1_20_R4.scoreboard.CraftScoreboard;
import org.bukkit.craftbukkit.v1_20_R4.util.CraftChatMessage;
import org.bukkit.craftbukkit.v1_20_R4.util.CraftMagicNumbers;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Player;
import org.bukkit.entity.Pose;
import org.bukkit.entity.Strider;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * NmsBinding pairs this class with ActorBase and Version.v1_20_6.
 */
@NmsBinding(type = ActorBase.class, version = Version.v1_20_6)
public class NpcActor1206 extends ActorBase
{
    /**
     * Accessors for the byte flag entries and the pose entry in the entity's DataWatcher; setFlag,
     * setMetadata and setPose write through them. They are static, so every actor shares one
     * lookup.
     */
    private final static DataWatcherObject<Byte> livingFlags;
    private final static DataWatcherObject<Byte> foxFlags;
    private final static DataWatcherObject<Byte> horseFlags;
    private final static DataWatcherObject<Byte> batFlags;
    private final static DataWatcherObject<Byte> pandaFlags;
    private final static DataWatcherObject<Byte> vexFlags;
    private final static DataWatcherObject<EntityPose> poseData;
    private final static DataWatcherObject<Byte> skinParts;

    /**
     * Runs once at class load. Each accessor is fetched by Reflection.getStaticFieldValue from its
     * declaring class, with the field type and a per-class index, and every instance then reuses
     * the result.
     */
    static
    {
        livingFlags = Reflection.getStaticFieldValue(EntityLiving.class, DataWatcherObject.class, 0);
        foxFlags = Reflection.getStaticFieldValue(EntityFox.class, DataWatcherObject.class, 1);
        horseFlags = Reflection.getStaticFieldValue(EntityHorseAbstract.class, DataWatcherObject.class, 0);
        batFlags = Reflection.getStaticFieldValue(EntityBat.class, DataWatcherObject.class, 0);
        pandaFlags = Reflection.getStaticFieldValue(EntityPanda.class, DataWatcherObject.class, 5);
        vexFlags = Reflection.getStaticFieldValue(EntityVex.class, DataWatcherObject.class, 0);
        poseData = Reflection.getStaticFieldValue(Entity.class, DataWatcherObject.class, 6);
        skinParts = Reflection.getStaticFieldValue(EntityHuman.class, DataWatcherObject.class, 2);
    }

    /**
     * Set only by spawn for PLAYER actors; reset reads its name prefix to decide whether a team
     * must be sent.
     */
    GameProfile profile;
    /**
     * The NMS entity built by spawn; nearly every method reads it, so spawn must run before them.
     */
    Entity entity;
    /**
     * Set when entity is an EntityLiving; the living-only methods return early while it is null.
     */
    EntityLiving nmsLivingEntity;
    /**
     * The viewer's NMS handle from addViewer; packets leave through its field c, so addViewer must
     * run before spawn (for a viewer skin) and before any method that sends.
     */
    EntityPlayer nmsPlayer;
    /**
     * Netty context of the viewer, used only by moveTo for its hand-built packets.
     */
    ChannelHandlerContext connection;
    /**
     * Shared generator for sound seeds and the death-sound pitch.
     */
    private final static RandomSource random = RandomSource.b();
    /**
     * Created by reset only for hidden-name player actors; despawn sends a team packet for it when
     * it is non-null.
     */
    private ScoreboardTeam team;

    /**
     * Changes only the given bits of the byte at flags: OR sets them, AND with the complement
     * clears them. Example: a stored 0b0101 with bit 4 and set false becomes 0b0001. Metadata goes
     * out only when sendUpdate is true, so callers can change several flags and send once.
     */
    private void setFlag(DataWatcherObject<Byte> flags, int bit, boolean set, boolean sendUpdate)
    {
        if (set)
            entity.ap().a(flags, (byte) (entity.ap().a(flags) | bit));
        else
            entity.ap().a(flags, (byte) (entity.ap().a(flags) & ~bit));

        if (sendUpdate)
            sendMetadata();
    }

    /**
     * Writes one value into ap() and always sends metadata right away; setPose relies on that.
     */
    private <T> void setMetadata(DataWatcherObject<T> watcherObject, T value)
    {
        entity.ap().a(watcherObject, value);
        sendMetadata();
    }

    @Override
    public void setHeldItem(boolean handActive, ItemStack stack)
    {
        // Only living actors hold equipment. The Bukkit main hand is updated so that a later reset
        // resends the item. Then an equipment packet holding only EnumItemSlot.a goes to the
        // viewer, and bit 1 of livingFlags follows handActive with an update.
        if (livingEntity != null)
        {
            livingEntity.getEquipment().setItemInMainHand(stack);
            List<Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>> list = new ArrayList<>();
            list.add(new Pair<>(EnumItemSlot.a, CraftItemStack.asNMSCopy(stack)));
            nmsPlayer.c.b(new PacketPlayOutEntityEquipment(entity.al(), list));
            setFlag(livingFlags, 1, handActive, true);
        }
    }

    @Override
    public boolean isSpawned()
    {
        // False until spawn has produced a living entity; after that the answer comes from
        // nmsLivingEntity.fv().
        if (nmsLivingEntity == null)
        {
            return false;
        }
        return nmsLivingEntity.fv();
    }

    @Override
    public ActorBase spawn(Location location, SkinData skin, String name, EntityType type, String nbt)
    {
        this.entityType = type;
        NBTTagCompound compound = null;
        if (nbt != null)
        {
            try
            {
                // A parse failure is rethrown unchecked with a configuration hint, so bad NBT
                // stops the spawn before anything is built.
                compound = MojangsonParser.a(nbt);
                EntityTypes.a(compound).ifPresent(types -> this.entityType = CraftMagicNumbers.getEntityType(types));
            } catch (CommandSyntaxException e)
            {
                throw new RuntimeException("Invalid actor NBT data. Check your actors configurations.", e);
            }
        }
        DedicatedServer server = ((CraftServer) Bukkit.getServer()).getServer();
        WorldServer handle = ((CraftWorld) location.getWorld()).getHandle();
        assert this.entityType.getName() != null;
        // The NMS type is looked up by the Bukkit type's name; no match throws.
        Optional<EntityTypes<?>> optional = EntityTypes.a(this.entityType.getName());

        if (optional.isEmpty())
        {
            throw new RuntimeException("Failed to convert Bukkit enum entity to NMS: " + this.entityType);
        }
        // null, the empty string, a single space and the text "null" all count as no name and
        // become the empty string.
        boolean hasName = name != null && !name.isEmpty() && !name.equals(" ") && !name.equals("null");
        if (!hasName)
        {
            name = "";
        }

        if (this.entityType == EntityType.PLAYER)
        {
            try
            {
                // An unnamed player gets a unique name from "HIDDEN_" plus the shared counter,
                // e.g. HIDDEN_3; reset checks that prefix to add the team.
                this.profile = new GameProfile(UUID.randomUUID(), hasName ? name : "HIDDEN_" + idCounter.getAndIncrement());

                if (skin != null)
                {
                    // Copies the first textures property from the profile given by nmsPlayer.gb(),
                    // so addViewer must have run. If there is none, the profile keeps no textures.
                    if (skin.useViewerSkin())
                    {
                        Property[] properties = nmsPlayer.gb().getProperties().get("textures").toArray(new Property[0]);

                        if (properties.length > 0)
                        {
                            this.profile.getProperties().put("textures", properties[0]);
                        }
                    } else
                    {
                        this.profile.getProperties().put("textures", new Property("textures", skin.getTexture(), skin.getSignature()));
                    }
                }
            } catch (Exception ex)
            {
                // A skin error is logged and the actor is still created without a skin.
                Main.logger.error("Failed to load skin for NPC.", ex);
            }

            this.entity = new EntityPlayer(
                    server,
                    handle,
                    this.profile,
                    new ClientInformation(
                            "en_us",
                            1,
                            EnumChatVisibility.c,
                            true,
                            127,
                            EnumMainHand.b,
                            false,
                            false));

            DataWatcher watcher = this.entity.ap();
            assert skinParts != null;
            // Written on the watcher right after creation, before reset builds its metadata
            // packet.
            watcher.a(skinParts, (byte) 127);
        } else
        {
            entity = optional.get().a(handle);
            if (entity == null)
            {
                throw new RuntimeException("Failed to convert Bukkit enum entity to NMS: " + this.entityType);
            }

            if (hasName)
            {
                // Non-player names pass through & color-code translation and are set with o(true);
                // with no name, o(false) is passed.
                IChatMutableComponent component = IChatBaseComponent.b(ChatColor.translateAlternateColorCodes('&', name));
                entity.b(component);
                entity.o(true);
            } else
            {
                entity.o(false);
            }
        }

        if (compound != null) entity.g(compound);

        // While riding, the entity sits 100 blocks below the location: y 64 becomes -36. The later
        // call with yaw and pitch repeats the same offset.
        if (riding)
            entity.a_(location.getX(), location.getY() - 100D, location.getZ());
        else
            entity.a_(location.getX(), location.getY(), location.getZ());

        entity.r(location.getYaw());
        entity.s(location.getPitch());
        entity.n(location.getYaw());

        // sourceEntity always gets the Bukkit view; livingEntity only when that view is a
        // LivingEntity, which gates equipment and AI handling.
        this.sourceEntity = entity.getBukkitEntity();
        if (entity.getBukkitEntity() instanceof LivingEntity living)
            livingEntity = living;

        if (entity instanceof EntityLiving living)
            nmsLivingEntity = living;

        // The inverse of the ActorBase visible flag is passed to k.
        entity.k(!super.visible);
        entity.f(true);

        // AI is turned off so the server-side entity does not act on its own.
        if (livingEntity != null)
            livingEntity.setAI(false);

        entity.a(location.getX(), riding ? location.getY() - 100D : location.getY(), location.getZ(), location.getYaw(), location.getPitch());
        entity.n(location.getYaw());

        return this;
    }

    @Override
    public void reset()
    {
        // Everything goes out as one ClientboundBundlePacket, so the viewer gets spawn, team,
        // metadata, equipment and velocity together. Player actors get the info-update with the
        // profile before their spawn packet; the client needs that entry before it can spawn a
        // player entity.
        List<Packet<? super PacketListenerPlayOut>> list = new ArrayList<>();
        if (entity instanceof EntityPlayer)
        {
            list.add(new ClientboundPlayerInfoUpdatePacket(EnumSet.of(ClientboundPlayerInfoUpdatePacket.a.a), List.of(new ClientboundPlayerInfoUpdatePacket.b(entity.cz(), profile, false, 0, EnumGamemode.b, entity.af(), null))));
            list.add(new PacketPlayOutSpawnEntity(entity));
            // Only hidden-name actors get a team, named cinematic_npc_<viewer>_<counter>. The
            // profile name is its only member, its visibility is EnumNameTagVisibility.b, and it
            // is sent with the true form of PacketPlayOutScoreboardTeam.a. This needs player from
            // addViewer.
            if (profile.getName().startsWith("HIDDEN"))
            {
                assert player != null;
                team = new ScoreboardTeam(((CraftScoreboard) (player.getScoreboard())).getHandle(), "cinematic_npc_" + player.getName() + "_" + idCounter.getAndIncrement());
                team.a(ScoreboardTeamBase.EnumNameTagVisibility.b);
                team.g().add(profile.getName());
                list.add(PacketPlayOutScoreboardTeam.a(team, true));
            }
        } else
        {
            list.add(new PacketPlayOutSpawnEntity(entity));
        }

        // Skipped when createMetadataPacket returns null.
        PacketPlayOutEntityMetadata metadata = createMetadataPacket();
        if (metadata != null)
            list.add(metadata);


        if (livingEntity != null)
        {
            EntityEquipment equipment = livingEntity.getEquipment();
            if (equipment != null)
            {
                List<Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>> equipmentList = new ArrayList<>();
                // One packet carries every slot except BODY, each mapped through slotName and
                // EnumItemSlot.a and copied from the Bukkit equipment.
                for (EquipmentSlot slot : EquipmentSlot.values())
                {
                    if (slot != EquipmentSlot.BODY)
                    {
                        equipmentList.add(new Pair<>(EnumItemSlot.a(slotName(slot)), CraftItemStack.asNMSCopy(equipment.getItem(slot))));
                    }
                }
                list.add(new PacketPlayOutEntityEquipment(entity.al(), equipmentList));
            }
        }
        list.add(new PacketPlayOutEntityVelocity(entity));
        nmsPlayer.c.b(new ClientboundBundlePacket(list));
    }

    @Override
    public void addViewer(Player player)
    {
        // A null player is ignored and the previous viewer stays. Otherwise player, its handle and
        // the Netty context are replaced together, so the actor follows one viewer at a time.
        if (player == null)
            return;

        this.player = player;
        this.nmsPlayer = ((CraftPlayer) this.player).getHandle();
        this.connection = PacketSenderService.getSender().getContext(this.player);
    }

    @Override
    public void despawn()
    {
        // The destroy packet uses the id from al(). The one-argument team packet follows only when
        // reset made a team for a hidden-name player.
        nmsPlayer.c.b(new PacketPlayOutEntityDestroy(entity.al()));
        if (team != null)
            nmsPlayer.c.b(PacketPlayOutScoreboardTeam.a(team));
    }

    @Override
    public void moveTo(Location location)
    {
        // The entity is updated first, and the packets below read the values back from dn(), dF()
        // and dH(), so the viewer sees what the entity holds.
        this.entity.p(location.getX(), location.getY(), location.getZ());
        this.entity.r(location.getYaw());
        this.entity.s(location.getPitch());
        // While the viewer rides the entity (see attachCamera), the position goes out as a
        // vehicle move packet. It holds x, y, z as doubles, then two floats.
        if (riding)
        {
            // The buffer starts at 30 bytes, and Netty grows it if the writes need more. Fields
            // are read in sequence, so their order must stay as written.
            PacketDataSerializer serializer = new PacketDataSerializer(Unpooled.buffer(30));
            serializer.k(PacketIds.vehicleMovePacketId);
            serializer.a(entity.dn().c);
            serializer.a(entity.dn().d);
            serializer.a(entity.dn().e);
            serializer.a(entity.dF());
            serializer.a(entity.dH());
            PacketSenderService.sendToContext(connection, serializer);
        } else
        {

            // Teleport form: packet id, entity id, three doubles, yaw and pitch as angle bytes,
            // then false. Angles scale 360 degrees to 256 steps: yaw 90 gives 64, and yaw 270
            // gives 192, which the byte cast stores as -64.
            PacketDataSerializer serializer = new PacketDataSerializer(Unpooled.buffer(30));
            serializer.k(PacketIds.teleportPacketId);
            serializer.c(this.entity.al());
            serializer.a(this.entity.dn().c);
            serializer.a(this.entity.dn().d);
            serializer.a(this.entity.dn().e);
            serializer.k((byte) (this.entity.dF() * 256.0F / 360.0F));
            serializer.k((byte) (this.entity.dH() * 256.0F / 360.0F));
            serializer.a(false);

            PacketSenderService.sendToContext(connection, serializer);

            // Head rotation travels in its own packet with the same yaw byte, sent right after the
            // teleport.
            PacketDataSerializer serializer2 = new PacketDataSerializer(Unpooled.buffer(30));
            serializer2.k(PacketIds.headRotationPacketId);
            serializer2.c(this.entity.al());
            serializer2.k((byte) (this.entity.dF() * 256.0F / 360.0F));
            PacketSenderService.sendToContext(connection, serializer2);
        }
    }

    @Override
    public void playAnimation(PlayerAnimation animation)
    {
        // Living actors only; the animation's id goes out in a PacketPlayOutAnimation for the
        // entity.
        if (nmsLivingEntity == null) return;
        nmsPlayer.c.b(new PacketPlayOutAnimation(entity, animation.id));
    }

    @Override
    public void setDamageCause(EntityDamageEvent.DamageCause cause)
    {
        // Living actors only; every cause gives the same hurt animation packet, followed by
        // playHurtSound.
        if (nmsLivingEntity == null)
            return;

        nmsPlayer.c.b(new ClientboundHurtAnimationPacket(nmsLivingEntity));
        playHurtSound();
    }

    @Override
    public void playHurtSound()
    {
        // Builds a DamageSource from the holder reached through the nmsPlayer.dP() chain, asks the
        // entity for its hurt sound with it, and plays that sound at the entity's position. fe()
        // and ff() are the last two numbers and a fresh seed comes from random. Expects a living
        // actor, so any new caller must check nmsLivingEntity first.
        DamageSource source = new DamageSource(nmsPlayer.dP().aj().n().k());
        SoundEffect hurtSound = nmsLivingEntity.getHurtSound0(source);
        nmsPlayer.c.b(new PacketPlayOutNamedSoundEffect(BuiltInRegistries.b.e(hurtSound), nmsLivingEntity.de(), nmsLivingEntity.dn().c, nmsLivingEntity.dn().d, nmsLivingEntity.dn().e, nmsLivingEntity.fe(), nmsLivingEntity.ff(), random.g()));
    }

    @Override
    public void setDying(boolean dying)
    {
        // Dying passes 0 to t, switches to DYING and plays the death sound if there is one;
        // recovering passes 1 and returns to STANDING. The metadata at the end also carries the t
        // change when setPose returned early for an unchanged pose.
        if (nmsLivingEntity == null)
            return;

        if (dying)
        {
            this.nmsLivingEntity.t(0.0f);
            this.setPose(Pose.DYING);
            SoundEffect deathSound = nmsLivingEntity.o_();

            // Pitch is 1 plus 0.2 times the difference of two draws: a difference of 0.5 gives
            // 1.1, and -0.5 gives 0.9.
            if (deathSound != null)
                nmsPlayer.c.b(new PacketPlayOutNamedSoundEffect(BuiltInRegistries.b.e(deathSound), nmsLivingEntity.de(), nmsLivingEntity.dn().c, nmsLivingEntity.dn().d, nmsLivingEntity.dn().e, nmsLivingEntity.fe(), (random.i() - random.i()) * 0.2F + 1.0F, random.g()));
        } else
        {
            this.nmsLivingEntity.t(1.0f);
            this.setPose(Pose.STANDING);
        }

        this.sendMetadata();
    }

    @Override
    public void playAnimation(MobAnimation animation, boolean set, boolean sendUpdate)
    {
        // Pig and strider accept only their saddle animation and pass it to setSaddled; any other
        // animation returns without effect.
        if (entityType == EntityType.PIG)
        {
            if (animation == MobAnimation.PIG_SADDLED)
                setSaddled(set, sendUpdate);

            return;
        }

        if (entityType == EntityType.STRIDER)
        {
            if (animation == MobAnimation.STRIDER_SADDLED)
                setSaddled(set, sendUpdate);

            return;
        }

        // bits stays 0 and flags stays null for unmatched types and animations, which makes the
        // final check skip setFlag.
        int bits = 0;
        DataWatcherObject flags = null;

        if (entityType == EntityType.FOX)
        {
            bits = switch (animation)
            {
                case FOX_SITTING -> 1;
                case FOX_CROUCHING -> 4;
                case FOX_INTERESTED -> 8;
                case FOX_POUNCING -> 16;
                case FOX_SLEEPING -> 32;
                case FOX_FACEPLANTED -> 64;
                case FOX_DEFENDING -> 128;
                default -> bits;
            };
            flags = foxFlags;
        } else if (entityType == EntityType.HORSE)
        {
            // Example: HORSE_EATING with set true ORs 16 into horseFlags; with set false only that
            // bit clears, and a saddle bit 4 stays in place.
            bits = switch (animation)
            {
                case HORSE_TAME -> 2;
                case HORSE_SADDLE -> 4;
                case HORSE_BRED -> 8;
                case HORSE_EATING -> 16;
                case HORSE_STANDING -> 32;
                case HORSE_OPEN_MOUTH -> 64;
                default -> bits;
            };
            flags = horseFlags;
        } else if (entityType == EntityType.BAT)
        {
            bits = switch (animation)
            {
                case BAT_RESTING -> 1;
                default -> bits;
            };
            flags = batFlags;
        } else if (entityType == EntityType.PANDA)
        {
            bits = switch (animation)
            {
                case PANDA_SNEEZE -> 2;
                case PANDA_ROLL -> 4;
                case PANDA_SIT -> 8;
                case PANDA_ON_BACK -> 16;
                default -> bits;
            };
            flags = pandaFlags;
        } else if (entityType == EntityType.VEX)
        {
            bits = switch (animation)
            {
                case VEX_IS_CHARGING -> 1;
                default -> bits;
            };
            flags = vexFlags;
        } else if (entityType == EntityType.SHEEP)
        {
            if (entity instanceof EntitySheep sheep)
            {
                // SHEEP_SHEARED passes set straight to w.
                if (animation == MobAnimation.SHEEP_SHEARED)
                {
                    sheep.w(set);
                } else
                {
                    // The dye animations map in order to EnumColor.a(0) through EnumColor.a(15);
                    // any other animation returns before metadata is sent.
                    EnumColor dyeColor = switch (animation)
                    {
                        case SHEEP_WOOL_DYE_WHITE -> EnumColor.a(0);
                        case SHEEP_WOOL_DYE_ORANGE -> EnumColor.a(1);
                        case SHEEP_WOOL_DYE_MAGENTA -> EnumColor.a(2);
                        case SHEEP_WOOL_DYE_LIGHT_BLUE -> EnumColor.a(3);
                        case SHEEP_WOOL_DYE_YELLOW -> EnumColor.a(4);
                        case SHEEP_WOOL_DYE_LIME -> EnumColor.a(5);
                        case SHEEP_WOOL_DYE_PINK -> EnumColor.a(6);
                        case SHEEP_WOOL_DYE_GRAY -> EnumColor.a(7);
                        case SHEEP_WOOL_DYE_LIGHT_GRAY -> EnumColor.a(8);
                        case SHEEP_WOOL_DYE_CYAN -> EnumColor.a(9);
                        case SHEEP_WOOL_DYE_PURPLE -> EnumColor.a(10);
                        case SHEEP_WOOL_DYE_BLUE -> EnumColor.a(11);
                        case SHEEP_WOOL_DYE_BROWN -> EnumColor.a(12);
                        case SHEEP_WOOL_DYE_GREEN -> EnumColor.a(13);
                        case SHEEP_WOOL_DYE_RED -> EnumColor.a(14);
                        case SHEEP_WOOL_DYE_BLACK -> EnumColor.a(15);
                        default -> null;
                    };
                    if (dyeColor == null)
                        return;

                    // Setting applies the chosen dye; clearing writes the EnumColor.a field,
                    // whichever dye was named.
                    sheep.b(set ? dyeColor : EnumColor.a);
                }

                if (sendUpdate)
                    sendMetadata();
            }
        }

        // Runs only when a flag type matched and the animation gave a bit.
        if (!(bits == 0 || flags == null))
            setFlag(flags, bits, set, sendUpdate);
    }

    @Override
    public void setPose(Pose newPose)
    {
        // Returns at once when newPose equals this.pose. Each listed Bukkit pose maps to one
        // EntityPose constant sent through setMetadata; unlisted poses change nothing.
        if (newPose == this.pose) return;
        switch (newPose)
        {
            case STANDING -> setMetadata(poseData, EntityPose.a);

            case SNEAKING -> setMetadata(poseData, EntityPose.f);

            case SWIMMING -> setMetadata(poseData, EntityPose.d);

            case FALL_FLYING -> setMetadata(poseData, EntityPose.b);

            case SLEEPING -> setMetadata(poseData, EntityPose.c);

            case DYING -> setMetadata(poseData, EntityPose.h);
        }
    }

    public void sendMetadata()
    {
        // Used by every state change; nothing is sent when createMetadataPacket returns null.
        PacketPlayOutEntityMetadata metadata = createMetadataPacket();
        if (metadata != null)
            nmsPlayer.c.b(metadata);
    }

    public PacketPlayOutEntityMetadata createMetadataPacket()
    {
        // Wraps the list from ap().c() with the entity id from al(). A null list gives null, which
        // reset and sendMetadata both skip.
        List<DataWatcher.b<?>> list = this.entity.ap().c();
        return list != null ? new PacketPlayOutEntityMetadata(this.entity.al(), list) : null;
    }

    @Override
    public void setState(Location location, int actionType)
    {
        // Sends a block action for the block at location, with its current material, the fixed
        // value 1 and actionType. The world block itself is not changed.
        Block block = CraftMagicNumbers.getBlock(location.getBlock().getType());
        BlockPosition position = new BlockPosition(location.getBlockX(), location.getBlockY(), location.getBlockZ());
        PacketPlayOutBlockAction action = new PacketPlayOutBlockAction(position, block, 1, actionType);
        nmsPlayer.c.b(action);
    }

    @Override
    public void setFireTicks(int ticks)
    {
        // The boolean passed to c comes from reading aB() after the write, not from ticks
        // directly; metadata follows.
        entity.i(ticks);
        entity.c(entity.aB() > 0);
        this.sendMetadata();
    }

    /**
     * State rules: cameraAttached means the viewer's camera has been moved to this entity, and riding means
     * the viewer is mounted on it. After a mount, a call with false only dismounts, by sending an
     * empty passenger list, and keeps the camera on the entity.
     */
    @Override
    public void attachCamera(boolean ride)
    {
        List<Packet<? super PacketListenerPlayOut>> list = new ArrayList<>();
        // Dismount-only case, taken when already attached and riding and ride is false: an empty
        // passenger array, no camera packet, and cameraAttached stays true.
        if (cameraAttached && riding && !ride)
        {
            PacketDataSerializer serializer = new PacketDataSerializer(Unpooled.buffer());
            serializer.c(entity.al());
            serializer.a(new int[0]);
            list.add(NmsAdapter_1_20_6.createMountPacket(serializer));
            nmsPlayer.c.b(new ClientboundBundlePacket(list));
            riding = false;
            return;
        }
        if (ride)
        {
            // Mount the viewer on the entity and clear the action bar
            PacketDataSerializer serializer = new PacketDataSerializer(Unpooled.buffer());
            serializer.c(entity.al());
            // The passenger array holds just the viewer's entity id; the blank action bar goes in
            // the same bundle.
            serializer.a(new int[]{nmsPlayer.al()});
            list.add(NmsAdapter_1_20_6.createMountPacket(serializer));
            list.add(new ClientboundSetActionBarTextPacket(CraftChatMessage.fromStringOrNull(" ")));
        }
        // The camera packet goes last, after any mount, in the same bundle.
        list.add(new PacketPlayOutCamera(this.entity));
        nmsPlayer.c.b(new ClientboundBundlePacket(list));
        cameraAttached = true;
        riding = ride;
    }

    /**
     * Runs only if attachCamera moved the camera. It dismounts the viewer if mounted, then gives
     * the camera back to the viewer. cameraAttached stays true, so a later call sends the camera packet
     * again.
     */
    @Override
    public void finish()
    {
        if (!cameraAttached)
            return;

        if (riding)
        {
            // The same empty-passenger mount packet that attachCamera uses to dismount, sent on
            // its own before the camera returns to nmsPlayer.
            PacketDataSerializer serializer = new PacketDataSerializer(Unpooled.buffer());
            serializer.c(entity.al());
            serializer.a(new int[0]);
            nmsPlayer.c.b(NmsAdapter_1_20_6.createMountPacket(serializer));
        }

        nmsPlayer.c.b(new PacketPlayOutCamera(nmsPlayer));
        riding = false;
    }

    @Override
    public void setVelocity(Vector vector)
    {
        // Goes only to the Bukkit entity and sends no packet here; reset includes a velocity
        // packet built from entity.
        this.sourceEntity.setVelocity(vector);
    }

    /**
     * Horses have no saddle call here and go through the HORSE_SADDLE flag bit instead. That path
     * does not call back into setSaddled, so it cannot loop.
     */
    @Override
    public void setSaddled(boolean saddled, boolean sendUpdate)
    {
        // Pig and strider set the saddle through Bukkit and send metadata only when asked; a
        // source of any other type is left unchanged.
        if (sourceEntity instanceof Pig pig)
        {
            pig.setSaddle(saddled);
            if (sendUpdate)
                sendMetadata();
        } else if (sourceEntity instanceof Strider strider)
        {
            strider.setSaddle(saddled);
            if (sendUpdate)
                sendMetadata();
        } else if (sourceEntity instanceof Horse)
        {
            playAnimation(MobAnimation.HORSE_SADDLE, saddled, sendUpdate);
        }
    }
}
