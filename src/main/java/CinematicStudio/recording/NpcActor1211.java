package CinematicStudio.recording;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.datafixers.util.Pair;

import dev.lone.CinematicStudio.Main;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.MojangsonParser;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundHurtAnimationPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.PacketPlayOutAnimation;
import net.minecraft.network.protocol.game.PacketPlayOutBlockAction;
import net.minecraft.network.protocol.game.PacketPlayOutCamera;
import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutEntityEquipment;
import net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata;
import net.minecraft.network.protocol.game.PacketPlayOutEntityVelocity;
import net.minecraft.network.protocol.game.PacketPlayOutNamedSoundEffect;
import net.minecraft.network.protocol.game.PacketPlayOutScoreboardTeam;
import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.level.WorldServer;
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
import net.minecraft.world.scores.ScoreboardTeam;
import net.minecraft.world.scores.ScoreboardTeamBase;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_21_R1.CraftServer;
import org.bukkit.craftbukkit.v1_21_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_21_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_21_R1.inventory.CraftItemStack;
import org.bukkit.craftbukkit.v1_21_R1.scoreboard.CraftScoreboard;
import org.bukkit.craftbukkit.v1_21_R1.util.CraftMagicNumbers;
import org.bukkit.craftbukkit.v1_21_R1.util.CraftNamespacedKey;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Pose;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

@NmsBinding(type = ActorBase.class, version = Version.v1_21_1)
public class NpcActor1211 extends ActorBase
{
    /**
     * Reverse lookup from a server entity type to the Bukkit enum, using the map filled by the
     * static block; returns null when no Bukkit constant was registered for that type.
     */
    public static EntityType toBukkitType(net.minecraft.world.entity.EntityTypes<?> type)
    {
        return entityTypeMap.get(type);
    }

    /**
     * Synced-data keys read once at class load through Reflection, by class and index; updateFlag
     * ORs or clears bit masks in the byte keys, while poseData and skinLayers are set directly.
     */
    private static final DataWatcherObject<Byte> livingFlags = Reflection.getStaticFieldValue(EntityLiving.class, DataWatcherObject.class, 0);
    private static final DataWatcherObject<Byte> foxFlags = Reflection.getStaticFieldValue(EntityFox.class, DataWatcherObject.class, 1);
    private static final DataWatcherObject<Byte> horseFlags = Reflection.getStaticFieldValue(EntityHorseAbstract.class, DataWatcherObject.class, 0);
    private static final DataWatcherObject<Byte> batFlags = Reflection.getStaticFieldValue(EntityBat.class, DataWatcherObject.class, 0);
    private static final DataWatcherObject<Byte> pandaFlags = Reflection.getStaticFieldValue(EntityPanda.class, DataWatcherObject.class, 5);
    private static final DataWatcherObject<Byte> vexFlags = Reflection.getStaticFieldValue(EntityVex.class, DataWatcherObject.class, 0);
    private static final DataWatcherObject<EntityPose> poseData = Reflection.getStaticFieldValue(Entity.class, DataWatcherObject.class, 6);
    private static final DataWatcherObject<Byte> skinLayers = Reflection.getStaticFieldValue(EntityHuman.class, DataWatcherObject.class, 2);
    /**
     * Game profile of a fake player, set only when spawn creates a PLAYER; reset checks its name
     * prefix to decide whether a nametag team is needed.
     */
    GameProfile profile;
    /**
     * Server entity built by spawn; almost every other method reads it, so they need spawn to have
     * run first.
     */
    Entity entity;
    EntityLiving nmsLiving;
    /**
     * Server handle of the single player set by addViewer; packets are handed to it, and spawn
     * reads from it when the skin copies the viewer's.
     */
    EntityPlayer viewer;
    /**
     * Netty context of the viewer, used by moveTo to write hand-built packet buffers.
     */
    ChannelHandlerContext channelContext;
    private static final Map<net.minecraft.world.entity.EntityTypes<?>, EntityType> entityTypeMap = new HashMap<>();
    private static final RandomSource random;
    /**
     * Team made by reset to hide a fake player's nametag; despawn sends its removal only when it
     * is set.
     */
    private ScoreboardTeam team;

    /**
     * Each Bukkit type except UNKNOWN is looked up by its namespaced key and stored against the
     * server type found, so toBukkitType can map back; one random source is created here and
     * shared by all actors for sound packets.
     */
    static
    {
        for (EntityType type : EntityType.values())
        {
            if (type != EntityType.UNKNOWN)
            {
                entityTypeMap.put(
                        BuiltInRegistries.f // ENTITY_TYPE, IRegistry
                                .a(CraftNamespacedKey.toMinecraft(type.getKey() // getKey
                                )),
                        type
                );
            }
        }

        random = RandomSource.b();
    }

    /**
     * Read-modify-write of one bit mask in a byte flag: enabling ORs the mask in and disabling
     * ANDs its complement, so other bits keep their values. With a current byte of 0x05 and mask
     * 0x04, enabling leaves 0x05 and disabling gives 0x01. With instantUpdate false, the change
     * waits for the next sendMetadata or reset.
     */
    private void updateFlag(DataWatcherObject<Byte> flagTypeObject, int value, boolean enabled, boolean instantUpdate)
    {
        if (enabled)
        {
            entity.ar().a(
                    flagTypeObject,
                    (byte) (entity.ar().a(flagTypeObject) | value)
            );

        } else
        {
            entity.ar().a(
                    flagTypeObject,
                    (byte) (entity.ar().a(flagTypeObject) & ~value)
            );
        }
        if (instantUpdate)
        {
            sendMetadata();
        }
    }

    /**
     * Stores one synced value and sends the metadata at once; setPose writes poses through here.
     */
    private <T> void setWatcherValue(DataWatcherObject<T> dataWatcherObject, T value)
    {
        entity.ar().a(
                dataWatcherObject,
                value
        );
        sendMetadata();
    }

    @Override
    public void setHeldItem(boolean handActive, ItemStack item)
    {
        if (livingEntity != null)
        {
            // The item always goes into the main-hand slot; handActive only sets or clears bit 0x1
            // of the living flags.
            livingEntity.getEquipment().setItemInMainHand(item);
            // Only one slot pair is listed, so the other equipment the viewer sees stays as it
            // was.
            List<Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>> list = new ArrayList<>();
            list.add(new Pair<>(EnumItemSlot.a, CraftItemStack.asNMSCopy(item)));
            viewer.c.b(
                    new PacketPlayOutEntityEquipment(
                            entity.an(),
                            list
                    )
            );
            updateFlag(livingFlags, 0x1, handActive, true);
        }
    }

    @Override
    public boolean isSpawned()
    {
        // Returns false both before spawn and for non-living actors, since nmsLiving is set only
        // for living entities.
        if (nmsLiving == null)
        {
            return false;
        }
        return nmsLiving.fr();
    }

    @Override
    public ActorBase spawn(Location bukkitLocation, SkinData skin, String spawnName, EntityType type, String nbt_data)
    {
        this.entityType = type;
        // Try to configure entity using our NBT data
        NBTTagCompound nbt = null;
        // When the NBT string names an entity type, that type replaces the one passed in. NBT that
        // cannot be parsed stops the spawn with a RuntimeException.
        if (nbt_data != null)
        {
            try
            {
                nbt = MojangsonParser.a(nbt_data);
                EntityTypes.a(nbt).ifPresent((e) -> this.entityType = toBukkitType(e));
            } catch (CommandSyntaxException e)
            {
                throw new RuntimeException("Invalid actor NBT data. Check your actors configurations.", e);
            }
        }
        // The location's world must be a CraftWorld; the server and world handles are needed to
        // build the entity.
        DedicatedServer server = ((CraftServer) Bukkit.getServer()).getServer();
        WorldServer world = ((CraftWorld) bukkitLocation.getWorld()).getHandle();
        assert this.entityType.getName() != null;
        // The type is resolved again by its name; a Bukkit type whose name has no server
        // counterpart makes spawn throw here.
        Optional<net.minecraft.world.entity.EntityTypes<?>> typeOpt = EntityTypes.a(this.entityType.getName()); // byString()

        if (typeOpt.isEmpty())
        {
            throw new RuntimeException("Failed to convert Bukkit enum entity to NMS: " + this.entityType);
        }

        // Null, an empty string, a single space and the text null all count as no name and become
        // an empty string; any other value, such as two spaces, is kept as given.
        boolean customName = spawnName != null && !spawnName.isEmpty() && !spawnName.equals(" ") && !spawnName.equals("null");
        if (!customName)
        {
            spawnName = "";
        }
        if (this.entityType == EntityType.PLAYER)
        {
            try
            {
                // An unnamed fake player gets a generated name such as HIDDEN_7 from the shared
                // counter, and reset matches the HIDDEN prefix to hide its nametag; a custom name
                // starting with HIDDEN gets the same treatment.
                this.profile = new GameProfile(UUID.randomUUID(), (customName ? spawnName : "HIDDEN_" + ActorBase.idCounter.getAndIncrement()));
                if (skin != null)
                {
                    // Either copy the viewer's own skin or use the configured texture
                    if (skin.useViewerSkin())
                    {
                        // Only the first textures property found is copied, and with none the
                        // profile keeps no texture; this path needs addViewer to have run first.
                        com.mojang.authlib.properties.Property[] skins = viewer.fX().getProperties().get("textures").toArray(new com.mojang.authlib.properties.Property[0]);
                        if (skins.length > 0)
                        {
                            this.profile.getProperties().put("textures", skins[0]);
                        }
                    } else
                    {
                        this.profile.getProperties().put("textures", new com.mojang.authlib.properties.Property(
                                "textures",
                                skin.getTexture(),
                                skin.getSignature()
                        ));
                    }
                }
            } catch (Exception e)
            {
                // A skin failure is logged and the fake player is still created with whatever
                // properties the profile holds.
                Main.logger.error("Failed to load skin for NPC.", e);
            }
            // ClientInformation
            entity = new EntityPlayer(
                    server, world, profile,
                    new ClientInformation(
                            "en_us",
                            1,
                            EnumChatVisibility.c,
                            true,
                            127,
                            EnumMainHand.b,
                            false,
                            false
                    )
            );
            DataWatcher watcher = entity.ar();
            assert skinLayers != null;
            // Sets all seven low bits of the skinLayers byte (0b01111111 is 127).
            watcher.a(skinLayers, (byte) 0b01111111);
        } else // Not player
        {
            // Other types are created from the resolved server type; a null result stops the spawn
            // in the same way as an unknown type.
            entity = typeOpt.get().a(world);
            if (entity == null)
            {
                throw new RuntimeException("Failed to convert Bukkit enum entity to NMS: " + this.entityType);
            }
            // Ampersand color codes in the name are translated, so &cName shows Name in the color
            // that code stands for.
            if (customName)
            {
                entity.b(
                        net.minecraft.network.chat.IChatBaseComponent.b(
                                ChatColor.translateAlternateColorCodes('&', spawnName)
                        )
                );
                entity.p(true);
            }
            else
            {
                entity.p(false);
            }
        }
        // Apply configured NBT
        if (nbt != null)
        {
            entity.g(nbt);
        }
        // While the viewer rides, the placement is 100 blocks below the target. The positioning call at the
        // end of this method keeps that height.
        if (riding)
        {
            entity.a_(bukkitLocation.getX(), bukkitLocation.getY() - 100, bukkitLocation.getZ());
        } else
        {
            entity.a_(bukkitLocation.getX(), bukkitLocation.getY(), bukkitLocation.getZ());
        }
        // Apply yaws
        entity.t(bukkitLocation.getYaw());
        entity.u(bukkitLocation.getPitch());
        entity.o(bukkitLocation.getYaw());
        // sourceEntity and livingEntity are the Bukkit views used by setVelocity, setSaddled and
        // setHeldItem. livingEntity and nmsLiving stay null for non-living types, and the methods
        // that check them then do nothing.
        this.sourceEntity = entity.getBukkitEntity();
        if (entity.getBukkitEntity() instanceof LivingEntity)
        {
            livingEntity = (LivingEntity) entity.getBukkitEntity();
        }
        if (entity instanceof EntityLiving)
        {
            nmsLiving = (EntityLiving) entity;
        }
        entity.k(!visible);
        entity.f(true);
        if (livingEntity != null)
        {
            // AI is switched off through Bukkit so that the entity does not act on its own.
            livingEntity.setAI(false);
        }
        entity.a(bukkitLocation.getX(), riding ? bukkitLocation.getY() - 100 : bukkitLocation.getY(), bukkitLocation.getZ(), bukkitLocation.getYaw(), bukkitLocation.getPitch());
        entity.o(bukkitLocation.getYaw());
        return this;
    }

    @Override
    public void reset()
    {
        // Everything the client needs to show the actor is gathered in one list and sent as a
        // single bundle at the end, so the spawn, data, equipment and velocity arrive together.
        List<Packet<?>> bundle_content = new ArrayList<>();
        if (entity instanceof EntityPlayer)
        {
            // A fake player has to be in the player info list before its spawn packet can show it,
            // so this entry goes first; it is sent unlisted with zero ping.
            bundle_content.add(
                    new ClientboundPlayerInfoUpdatePacket(
                            EnumSet.of(ClientboundPlayerInfoUpdatePacket.a.a), // ADD_PLAYER
                            List.of( // Create list
                                    new ClientboundPlayerInfoUpdatePacket.b(
                                            entity.cz(), // getUUID
                                            profile,
                                            false, // listed
                                            0, // ping
                                            net.minecraft.world.level.EnumGamemode.b,
                                            entity.ah(),
                                            null
                                    )
                            )
                    )
            );

            bundle_content.add(NmsAdapter_1_21_1.createSpawnPacket(entity));

            // Hide nametag
            if (profile.getName().startsWith("HIDDEN"))
            {
                // The team is created on the viewer's scoreboard handle. Its name is
                // cinematic_npc_ followed by the player name and a fresh counter value, so teams
                // from several actors do not clash.
                assert player != null;
                this.team = new ScoreboardTeam( // PlayerTeam
                        ((CraftScoreboard)player.getScoreboard()).getHandle(),
                        "cinematic_npc_" + player.getName() + "_" + ActorBase.idCounter.getAndIncrement()
                );
                this.team.a(ScoreboardTeamBase.EnumNameTagVisibility.b);
                this.team.g().add(profile.getName()); // getPlayers()
                bundle_content.add(PacketPlayOutScoreboardTeam.a(this.team, true)); // createAddOrModifyPacket()
            }
        } else // Not player
        {
            bundle_content.add(NmsAdapter_1_21_1.createSpawnPacket(entity));
        }
        // Metadata is added only when createMetadataPacket returns a packet.
        var metadata = createMetadataPacket();
        if (metadata != null)
        {
            bundle_content.add(metadata);
        }
        if (livingEntity != null)
        {
            var equipment = livingEntity.getEquipment();
            if (equipment != null)
            {
                List<Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>> list = new ArrayList<>();
                // Every Bukkit slot except BODY is mapped to a server slot by name through
                // slotName, so the full equipment set replaces what the client shows.
                for (EquipmentSlot bukkit_slot : EquipmentSlot.values())
                {
                    if (bukkit_slot == EquipmentSlot.BODY)
                        continue;
                    list.add(new Pair<>(
                            EnumItemSlot.a(slotName(bukkit_slot)), // byName()
                            CraftItemStack.asNMSCopy(equipment.getItem(bukkit_slot))
                    ));
                }
                bundle_content.add(
                        new PacketPlayOutEntityEquipment(
                                entity.an(),
                                list
                        )
                );
            }
        }
        // The velocity packet closes the bundle, after the spawn, data and equipment.
        bundle_content.add(new PacketPlayOutEntityVelocity(entity));
        viewer.c.b(new net.minecraft.network.protocol.game.ClientboundBundlePacket(bundle_content));
    }


    @Override
    public void addViewer(Player player)
    {
        // A null player leaves any earlier viewer, handle and context in place.
        if (player != null)
        {
            this.player = player;
            this.viewer = ((CraftPlayer) this.player).getHandle();
            this.channelContext = PacketSenderService.getSender().getContext(this.player);
        }
    }

    @Override
    public void despawn()
    {
        // The destroy packet goes to the viewer; the team removal follows only when reset created
        // a nametag team.
        this.viewer.c.b(new PacketPlayOutEntityDestroy(entity.an()));
        if (this.team != null)
        {
            this.viewer.c.b(PacketPlayOutScoreboardTeam.a(this.team));
        }
    }

    @Override
    public void moveTo(Location bukkitLocation)
    {
        // Movement is sent to the viewer as raw packets
        entity.o(bukkitLocation.getX(), bukkitLocation.getY(), bukkitLocation.getZ());
        entity.t(bukkitLocation.getYaw());
        entity.u(bukkitLocation.getPitch());
        // While the viewer rides this entity, a vehicle-move packet is sent. It carries
        // no entity id and uses doubles for the position and floats for the angles.
        if (riding)
        {
            // The buffer starts at 30 bytes and grows as needed; the first value written is the id
            // taken from PacketIds, and the fields follow in the order shown.
            PacketDataSerializer moveData = new PacketDataSerializer(Unpooled.buffer(30));
            moveData.k(PacketIds.vehicleMovePacketId);
            moveData.a(entity.dm().c); // x
            moveData.a(entity.dm().d); // y
            moveData.a(entity.dm().e); // z
            moveData.a(entity.dE()); // getYRot
            moveData.a(entity.dG()); // getXRot
            PacketSenderService.sendToContext(channelContext, moveData);
        } else
        {
            PacketDataSerializer teleport = new PacketDataSerializer(Unpooled.buffer(30));
            teleport.k(PacketIds.teleportPacketId);
            teleport.c(entity.an());
            teleport.a(entity.dm().c); // x
            teleport.a(entity.dm().d); // y
            teleport.a(entity.dm().e); // z
            // Angles are packed into one byte in steps of 360/256 degrees. For example, yaw 90
            // gives 64, and yaw 180 gives 128, which the byte cast wraps to -128, the same step.
            teleport.k((byte)(entity.dE() * 256.0F / 360.0F)); // yRot
            teleport.k((byte)(entity.dG() * 256.0F / 360.0F)); // xRot
            teleport.a(false); // on ground
            PacketSenderService.sendToContext(channelContext, teleport);
            // A head-rotation packet with the same yaw byte follows the teleport.
            PacketDataSerializer headLook = new PacketDataSerializer(Unpooled.buffer(30));
            headLook.k(PacketIds.headRotationPacketId);
            headLook.c(entity.an());
            headLook.k((byte)(entity.dE() * 256.0F / 360.0F)); // getYRot
            PacketSenderService.sendToContext(channelContext, headLook);
        }
    }

    @Override
    public void playAnimation(PlayerAnimation animation)
    {
        // Non-living actors ignore these animations; otherwise the animation's id goes into a
        // single animation packet.
        if (nmsLiving == null)
            return;
        viewer.c.b(new PacketPlayOutAnimation(
                this.entity,
                animation.id
        ));
    }

    @Override
    public void setDamageCause(EntityDamageEvent.DamageCause damage_type)
    {
        if (nmsLiving != null)
        {
            // The hurt animation is followed by the hurt sound played in playHurtSound. damage_type
            // is not used.
            viewer.c.b(new ClientboundHurtAnimationPacket(nmsLiving));
            playHurtSound();
        }
    }

    @Override
    public void playHurtSound()
    {
        // Play the hurt sound to the viewer
        DamageSource damageSource = new DamageSource(viewer.dO().aj().o().l());
        net.minecraft.sounds.SoundEffect hurtSound = nmsLiving.getHurtSound0(damageSource);
        viewer.c.b(new PacketPlayOutNamedSoundEffect(
                BuiltInRegistries.b.e(hurtSound),
                nmsLiving.de(),
                nmsLiving.dm().c, nmsLiving.dm().d, nmsLiving.dm().e, // Location
                nmsLiving.fa(),
                nmsLiving.fb(),
                random.g() // nextLong()
        ));
    }

    @Override
    public void setDying(boolean dying)
    {
        if (nmsLiving == null)
            return;
        if (dying)
        {
            nmsLiving.v(0); // setHealth()
            // Play death pose
            setPose(Pose.DYING);
            // Play death sound using NMS
            net.minecraft.sounds.SoundEffect sound = nmsLiving.n_(); // getDeathSound()
            if (sound != null)
            {
                this.viewer.c.b(new PacketPlayOutNamedSoundEffect(
                        BuiltInRegistries.b.e(sound),
                        nmsLiving.de(),
                        nmsLiving.dm().c, nmsLiving.dm().d, nmsLiving.dm().e, // POS
                        nmsLiving.fa(), // getSoundVolume()
                        (random.i() - random.i()) * 0.2F + 1.0F,
                        random.g() // nextLong()
                ));
            }
        } else    // Revive
        {
            nmsLiving.v(1);
            this.setPose(Pose.STANDING);
        }
        // Metadata is sent again at the end, which also covers the case where setPose returned
        // early because the pose was unchanged.
        sendMetadata();
    }

    @Override
    public void playAnimation(MobAnimation animation, boolean enable, boolean instantUpdate)
    {
        // Pigs and striders only react to their saddle animation, which goes through setSaddled.
        // Every other animation is ignored for them.
        if (this.entityType == EntityType.PIG)
        {
            if (animation == MobAnimation.PIG_SADDLED)
            {
                setSaddled(enable, instantUpdate);
            }
            return;
        }
        if (this.entityType == EntityType.STRIDER)
        {
            if (animation == MobAnimation.STRIDER_SADDLED)
            {
                setSaddled(enable, instantUpdate);
            }
            return;
        }
        // flagTypeObject and value stay null and 0 for types and animations without a mapping, and
        // the check at the end then skips them.
        DataWatcherObject<Byte> flagTypeObject = null;
        int value = 0;
        if (this.entityType == EntityType.FOX)
        {
            // Each fox animation is one bit of the fox flag byte, for example FOX_SLEEPING is
            // 0x20; an animation meant for another type leaves value at 0.
            value = switch (animation)
            {
                case FOX_SITTING -> 0x01;
                case FOX_CROUCHING -> 0x04;
                case FOX_INTERESTED -> 0x08;
                case FOX_POUNCING -> 0x10;
                case FOX_SLEEPING -> 0x20;
                case FOX_FACEPLANTED -> 0x40;
                case FOX_DEFENDING -> 0x80;
                default -> value;
            };
            flagTypeObject = foxFlags;
        } else if (this.entityType == EntityType.HORSE)
        {
            value = switch (animation)
            {
                case HORSE_TAME -> 0x02;
                case HORSE_SADDLE -> 0x04;
                case HORSE_BRED -> 0x08;
                case HORSE_EATING -> 0x10;
                case HORSE_STANDING -> 0x20;
                case HORSE_OPEN_MOUTH -> 0x40;
                default -> value;
            };
            flagTypeObject = horseFlags;
        } else if (this.entityType == EntityType.BAT)
        {
            value = switch (animation)
            {
                case BAT_RESTING -> 0x01;
                default -> value;
            };
            flagTypeObject = batFlags;
        } else if (this.entityType == EntityType.PANDA)
        {
            value = switch (animation)
            {
                case PANDA_SNEEZE -> 0x2;
                case PANDA_ROLL -> 0x4;
                case PANDA_SIT -> 0x8;
                case PANDA_ON_BACK -> 0x10;
                default -> value;
            };
            flagTypeObject = pandaFlags;
        } else if (this.entityType == EntityType.VEX)
        {
            value = switch (animation)
            {
                case VEX_IS_CHARGING -> 0x1;
                default -> value;
            };
            flagTypeObject = vexFlags;
        } else if (this.entityType == EntityType.SHEEP)
        {
            // Sheep change through the entity itself rather than a flag bit, so value stays 0 and
            // the flag update at the end is skipped; metadata is sent here instead when
            // instantUpdate is set.
            if (entity instanceof EntitySheep sheep)
            {
                if (animation == MobAnimation.SHEEP_SHEARED)
                {
                    sheep.x(enable);
                } else
                {
                    // The sixteen wool animations map in order to color indexes 0 to 15; any other
                    // animation returns without sending anything.
                    EnumColor color = switch (animation)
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
                    if (color == null) return;
                    // Disabling a dye animation sets EnumColor.a, whichever color the animation
                    // named.
                    sheep.b(enable ? color : EnumColor.a);
                }
                if (instantUpdate)
                {
                    sendMetadata();
                }
            }
        }

        // Both a bit and a flag key are needed; for example, HORSE_TAME on a fox maps to 0 and
        // changes nothing.
        if (value != 0 && flagTypeObject != null)
        {
            updateFlag(flagTypeObject, value, enable, instantUpdate);
            return;
        }
    }

    @Override
    public void setPose(org.bukkit.entity.Pose pose)
    {
        // Returns early when the requested pose equals the pose field; a pose outside the six
        // listed writes nothing and sends no packet.
        if (pose == this.pose)
            return;
        switch (pose)
        {
            case STANDING -> this.setWatcherValue(poseData, net.minecraft.world.entity.EntityPose.a);
            case SNEAKING -> this.setWatcherValue(poseData, net.minecraft.world.entity.EntityPose.f);
            case SWIMMING -> this.setWatcherValue(poseData, net.minecraft.world.entity.EntityPose.d);
            case FALL_FLYING -> this.setWatcherValue(poseData, net.minecraft.world.entity.EntityPose.b);
            case SLEEPING -> this.setWatcherValue(poseData, net.minecraft.world.entity.EntityPose.c);
            case DYING -> this.setWatcherValue(poseData, net.minecraft.world.entity.EntityPose.h);
        }
    }

    public void sendMetadata()
    {
        PacketPlayOutEntityMetadata metaPkt = createMetadataPacket();
        if (metaPkt != null)
        {
            viewer.c.b(metaPkt);
        }
    }

    /**
     * Pairs the entity's list of synced values with the entity; returns null only when that list
     * is null, and callers then send nothing.
     */
    public PacketPlayOutEntityMetadata createMetadataPacket()
    {
        List<DataWatcher.b<?>> entries = entity.ar().c(); // getNonDefaultValues()
        if (entries != null)
        {
            return new PacketPlayOutEntityMetadata(
                    entity.an(), // getId()
                    entries
            );
        }

        return null;
    }

    @Override
    public void setState(Location location, int state)
    {
        // The block type is read from the world at the location, and the packet carries action 1
        // with state as its data; only the viewer receives it, and the world is not changed.
        net.minecraft.world.level.block.Block block = CraftMagicNumbers.getBlock(
                location.getBlock().getType()
        );
        net.minecraft.core.BlockPosition blockPos = new net.minecraft.core.BlockPosition(
                location.getBlockX(),
                location.getBlockY(),
                location.getBlockZ()
        );
        PacketPlayOutBlockAction actionPkt = new PacketPlayOutBlockAction(
                blockPos,
                block,
                1, // action
                state // data
        );
        viewer.c.b(actionPkt);
    }

    @Override
    public void setFireTicks(int ticks)
    {
        // The metadata is sent again after both entity updates, so the viewer sees the new fire
        // state.
        entity.h(ticks);
        entity.c(entity.aC() > 0);
        sendMetadata();
    }

    /**
     * State is kept in two fields. cameraAttached means the viewer's camera is on this entity, and riding
     * means the viewer is also mounted on it.
     */
    @Override
    public void attachCamera(boolean ride)
    {
        // There are three cases. Leaving a ride while attached only dismounts and keeps the camera
        // on the entity. Passing ride as true mounts the viewer and then moves the camera.
        // Otherwise only the camera moves. Each case sends one bundle.
        List<net.minecraft.network.protocol.Packet<?>> bundle_content = new ArrayList<>();
        // Leaving the mounted camera: dismount everything from the entity
        if (this.cameraAttached && this.riding && !ride)
        {
            PacketDataSerializer data = new PacketDataSerializer(
                    Unpooled.buffer()
            );
            data.c(
                    entity.an()
            ); // Mount in nothing
            data.a(new int[0]);
            bundle_content.add(
                    NmsAdapter_1_21_1.createMountPacket(data)
            );
            viewer.c.b(new net.minecraft.network.protocol.game.ClientboundBundlePacket(bundle_content));
            // cameraAttached stays true, so a later finish still puts the camera back on the
            // viewer.
            this.riding = false;
            return;
        }
        if (ride)
        {
            PacketDataSerializer data = new PacketDataSerializer(
                    Unpooled.buffer()
            );
            data.c(
                    entity.an()
            ); // Mount the viewer on the entity
            // The passenger array holds only the viewer, which replaces any riders the client had
            // for this entity.
            data.a(new int[]
                    {
                            this.viewer.an() // getId()
                    });
            bundle_content.add(
                    NmsAdapter_1_21_1.createMountPacket(data)
            );
            // Blank action bar text
            bundle_content.add(
                    new net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket(
                            org.bukkit.craftbukkit.v1_21_R1.util.CraftChatMessage.fromStringOrNull(" ")
                    )
            );
        }
        bundle_content.add(new PacketPlayOutCamera(
                this.entity
        ));
        viewer.c.b(new net.minecraft.network.protocol.game.ClientboundBundlePacket(bundle_content));
        // Both flags are set after the bundle is handed over; riding then also decides the spawn
        // height and the packet format in moveTo.
        this.cameraAttached = true;
        this.riding = ride;
    }

    @Override
    public void finish()
    {
        // Nothing to undo unless attachCamera moved the camera onto the entity.
        if (!this.cameraAttached)
        {
            return;
        }
        // Unmount... If mounted
        if (this.riding)
        {
            // An empty passenger array clears the entity's riders before the camera is returned.
            PacketDataSerializer data = new PacketDataSerializer(
                    Unpooled.buffer()
            );
            data.c(
                    this.entity.an()
            ); // Mount in nothing
            data.a(new int[0]);
            viewer.c.b(
                    NmsAdapter_1_21_1.createMountPacket(data)
            );
        }
        // Put camera back on player
        viewer.c.b(new PacketPlayOutCamera(this.viewer));
        // Only riding is cleared here; cameraAttached keeps its value.
        this.riding = false;
    }

    @Override
    public void setVelocity(Vector vector)
    {
        // Only the Bukkit entity's velocity is set; this method sends no packet.
        sourceEntity.setVelocity(vector);
    }

    @Override
    public void setSaddled(boolean saddled, boolean instantUpdate)
    {
        // Pigs and striders use Bukkit's saddle setter, horses go through the HORSE_SADDLE flag
        // bit 0x04, and other types are ignored; playAnimation sends the pig and strider saddle
        // animations back here.
        if (sourceEntity instanceof org.bukkit.entity.Pig pig)
        {
            pig.setSaddle(saddled);
            if (instantUpdate)
            {
                sendMetadata();
            }
        } else if (sourceEntity instanceof org.bukkit.entity.Strider strider)
        {
            strider.setSaddle(saddled);
            if (instantUpdate)
            {
                sendMetadata();
            }
        } else if (sourceEntity instanceof Horse)
        {
            playAnimation(MobAnimation.HORSE_SADDLE, saddled, instantUpdate);
        }
    }
}
