/*
 * Shows a scripted actor to one player through packets, on a 1.20.4 server. spawn builds a
 * server-side entity object: a player with its own GameProfile and skin, or any other entity type,
 * optionally replaced by the entity type named in SNBT data. addViewer must run before reset and
 * every method that sends, because they read viewer, player and channelContext; spawn needs the
 * viewer only for the viewer-skin option. reset sends the whole actor as one bundle, and moveTo
 * writes raw teleport or vehicle-move packets. Poses, animation flags and names are changed on the
 * entity's DataWatcher, then pushed with sendMetadata. attachCamera and finish share the inherited
 * cameraAttached and riding state to mount the viewer and move their camera.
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
import net.minecraft.network.protocol.game.PacketPlayOutAnimation;
import net.minecraft.network.protocol.game.PacketPlayOutBlockAction;
import net.minecraft.network.protocol.game.PacketPlayOutCamera;
import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutEntityEquipment;
import net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata;
import net.minecraft.network.protocol.game.PacketPlayOutEntityVelocity;
import net.minecraft.network.protocol.game.PacketPlayOutMount;
import net.minecraft.network.protocol.game.PacketPlayOutNamedSoundEffect;
import net.minecraft.network.protocol.game.PacketPlayOutScoreboardTeam;
import net.minecraft.network.protocol.game.PacketPlayOutSpawnEntity;
import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.network.syncher.DataWatcherRegistry;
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
import org.bukkit.craftbukkit.v1_20_R3.CraftServer;
import org.bukkit.craftbukkit.v1_20_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_20_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_20_R3.inventory.CraftItemStack;
import org.bukkit.craftbukkit.v1_20_R3.scoreboard.CraftScoreboard;
import org.bukkit.craftbukkit.v1_20_R3.util.CraftChatMessage;
import org.bukkit.craftbukkit.v1_20_R3.util.CraftMagicNumbers;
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
 * Binds this actor to ActorBase for server version 1.20.4. The entity it builds is created and
 * changed only on the server side, and each change reaches the viewer only through the packets
 * these methods build.
 */
@NmsBinding(type = ActorBase.class, version = Version.v1_20_4)
public class NpcActor extends ActorBase {
    /**
     * Watcher keys shared by every actor, read once when the class loads from static
     * DataWatcherObject fields through Reflection.getStaticFieldValue. Each key is given a class,
     * the field type and an index. setFlag, setData and setPose write through these keys.
     */
    private static final DataWatcherObject<Byte> livingFlags;
    private static final DataWatcherObject<Byte> foxFlags;
    private static final DataWatcherObject<Byte> horseFlags;
    private static final DataWatcherObject<Byte> batFlags;
    private static final DataWatcherObject<Byte> pandaFlags;
    private static final DataWatcherObject<Byte> vexFlags;
    private static final DataWatcherObject<EntityPose> poseData;
    private static final DataWatcherObject<Byte> skinLayers;

    /**
     * One RandomSource shared by all actors. It supplies the seed-like last argument of every
     * sound packet and the pitch variation of the death sound.
     */
    private static final RandomSource random = RandomSource.b();

    static {
        livingFlags = Reflection.getStaticFieldValue(EntityLiving.class, DataWatcherObject.class, 0);
        foxFlags = Reflection.getStaticFieldValue(EntityFox.class, DataWatcherObject.class, 1);
        horseFlags = Reflection.getStaticFieldValue(EntityHorseAbstract.class, DataWatcherObject.class, 0);
        batFlags = Reflection.getStaticFieldValue(EntityBat.class, DataWatcherObject.class, 0);
        pandaFlags = Reflection.getStaticFieldValue(EntityPanda.class, DataWatcherObject.class, 5);
        vexFlags = Reflection.getStaticFieldValue(EntityVex.class, DataWatcherObject.class, 0);
        poseData = Reflection.getStaticFieldValue(Entity.class, DataWatcherObject.class, 6);
        skinLayers = Reflection.getStaticFieldValue(EntityHuman.class, DataWatcherObject.class, 2);
    }

    /**
     * profile is set only when spawn builds a player NPC, and reset reads it to list the player
     * and to check for the HIDDEN name prefix. nmsLivingEntity stays null for entities that are
     * not EntityLiving, and the hurt, death and player-animation methods return early in that
     * case.
     */
    GameProfile profile;
    Entity entity;
    EntityLiving nmsLivingEntity;

    /**
     * Both are assigned by addViewer. viewer receives every built packet through viewer.c.b.
     * moveTo writes its raw buffers to channelContext instead.
     */
    EntityPlayer viewer;
    ChannelHandlerContext channelContext;

    /**
     * Created by reset only for player NPCs with a hidden name. despawn sends a removal packet for
     * it when it is set.
     */
    private ScoreboardTeam npcTeam;

    /**
     * Read-modify-write on a byte flag: OR to set the bit, AND with its complement to clear it.
     * Example: a stored byte of 0x05 with bit 0x04 cleared gives 0x01, and with bit 0x08 set gives
     * 0x0D. With sendPacket false the change stays on the entity until the next sendMetadata or
     * reset.
     */
    private void setFlag(DataWatcherObject<Byte> flagObject, int bit, boolean enable, boolean sendPacket) {
        if (enable)
            entity.an().b(flagObject, (byte) (entity.an().b(flagObject) | bit));
        else
            entity.an().b(flagObject, (byte) (entity.an().b(flagObject) & ~bit));

        if (sendPacket) {
            sendMetadata();
        }
    }

    /**
     * Writes one watcher value and sends metadata right away. setPose uses it for every pose
     * change.
     */
    private <T> void setData(DataWatcherObject<T> key, T data) {
        this.entity.an().b(key, data);
        sendMetadata();
    }

    /**
     * Does nothing before spawn has found a Bukkit LivingEntity. The item is stored on the Bukkit
     * equipment, so a later reset resends it. The equipment packet sent now carries only the
     * EnumItemSlot.a entry.
     */
    @Override
    public void setHeldItem(boolean handActive, ItemStack itemStack) {
        if (this.livingEntity != null) {
            this.livingEntity.getEquipment().setItemInMainHand(itemStack);
            List<Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>> equipmentList = new ArrayList<>();
            equipmentList.add(new Pair<>(EnumItemSlot.a, CraftItemStack.asNMSCopy(itemStack)));
            viewer.c.b(new PacketPlayOutEntityEquipment(entity.aj(), equipmentList));
            // Bit 1 of the living flags follows handActive, and setFlag sends the metadata.
            setFlag(livingFlags, 1, handActive, true);
        }
    }

    /**
     * Returns false for actors whose entity is not EntityLiving, and for actors that spawn has not
     * yet handled.
     */
    @Override
    public boolean isSpawned() {
        if (nmsLivingEntity == null) return false;
        return nmsLivingEntity.fn();
    }

    @Override
    public ActorBase spawn(Location location, SkinData options, String name, EntityType fakeEntityType, String nbt) {
        this.entityType = fakeEntityType;

        NBTTagCompound tagCompound = null;
        if (nbt != null) {
            try {
                // A parse failure becomes a RuntimeException, so a bad configuration string stops
                // spawn before any entity is created.
                tagCompound = MojangsonParser.a(nbt);
                EntityTypes.a(tagCompound).ifPresent((entityTypes) -> this.entityType = CraftMagicNumbers.getEntityType(entityTypes));
            } catch (CommandSyntaxException exception) {
                throw new RuntimeException("Invalid actor NBT data. Check your actors configurations.", exception);
            }
        }

        DedicatedServer server = ((CraftServer) Bukkit.getServer()).getServer();
        WorldServer level = ((CraftWorld) location.getWorld()).getHandle();

        assert this.entityType.getName() != null;
        // Looks the NMS entity type up by the Bukkit type's name. An empty result means the name
        // matched no type, and spawn fails at once.
        var entityTypes = EntityTypes.a(this.entityType.getName());
        if (entityTypes.isEmpty()) {
            throw new RuntimeException("Failed to convert Bukkit enum entity to NMS: " + this.entityType);
        }

        // Null, empty, a single space and the literal text "null" all count as no name, and the
        // name becomes "".
        boolean hasName = name != null && !name.isEmpty() && !name.equals(" ") && !name.equals("null");
        if (!hasName) {
            name = "";
        }

        if (this.entityType == EntityType.PLAYER) {
            try {
                // A player always gets a random UUID. An unnamed one gets HIDDEN_ plus the next
                // shared counter value, and reset uses that prefix to hide the name tag.
                profile = new GameProfile(UUID.randomUUID(), hasName ? name : "HIDDEN_" + ActorBase.idCounter.getAndIncrement());

                if (options != null) {
                    // Copies the viewer's first "textures" property. If the viewer has none, the
                    // profile stays without textures. If addViewer has not run, the exception is
                    // caught below.
                    if (options.useViewerSkin()) {
                        Property[] properties = viewer
                                .fR()
                                .getProperties()
                                .get("textures")
                                .toArray(new Property[]{});
                        if (properties.length > 0) {
                            profile.getProperties().put("textures", properties[0]);
                        }
                    } else {
                        profile.getProperties().put("textures", new Property("textures", options.getTexture(), options.getSignature()));
                    }

                }
            } catch (Exception exception) {
                // A failed skin load is only logged, and spawn goes on with whatever properties
                // the profile already holds.
                Main.logger.error("Failed to load skin for NPC.", exception);
            }

            entity = new EntityPlayer(server, level, profile, new ClientInformation("en_us", 1, EnumChatVisibility.c, true, 127, EnumMainHand.b, false, false));
            DataWatcher watcher = entity.an();
            assert skinLayers != null;
            // The player's skin-layer byte is set to 127 on its watcher, so reset's metadata
            // packet carries it.
            watcher.b(skinLayers, (byte) 127);
        } else {
            entity = entityTypes.get().a(level);
            if (entity == null) {
                throw new RuntimeException("Failed to convert Bukkit enum entity to NMS: " + this.entityType);
            }

            if (hasName) {
                // '&' color codes are turned into section-sign codes before the text becomes the
                // entity's custom name.
                IChatMutableComponent message = IChatBaseComponent.b(ChatColor.translateAlternateColorCodes('&', name));
                entity.b(message);
                entity.n(true);
            } else {
                entity.n(false);
            }
        }


        if (tagCompound != null) {
            // Applied after the name is set and before the position, so NBT values are written
            // over by the placement below.
            entity.g(tagCompound);
        }

        if (riding) {
            // While the viewer rides, the entity is placed 100 blocks below the target. For example, y=64
            // gives y=-36.
            entity.a_(location.getX(), location.getY() - 100, location.getZ());
        } else {
            entity.a_(location.getX(), location.getY(), location.getZ());
        }

        entity.r(location.getYaw());
        entity.s(location.getPitch());
        entity.n(location.getYaw());

        // sourceEntity is what setVelocity and setSaddled work through.
        sourceEntity = entity.getBukkitEntity();

        if (entity.getBukkitEntity() instanceof LivingEntity) {
            livingEntity = (LivingEntity) entity.getBukkitEntity();
        }
        if (entity instanceof EntityLiving) {
            nmsLivingEntity = (EntityLiving) entity;
        }

        // The inherited visible flag is inverted and passed to entity.j.
        entity.j(!visible);
        entity.e(true);

        if (this.livingEntity != null) {
            // Turns AI off on the Bukkit side for living entities only. Non-living entities have
            // no livingEntity.
            livingEntity.setAI(false);
        }

        // Places the entity a second time together with yaw and pitch, using the same 100-block
        // drop while riding as the placement above.
        entity.a(location.getX(), riding ? location.getY() - 100 : location.getY(), location.getZ(), location.getYaw(), location.getPitch());
        entity.n(location.getYaw());

        return this;
    }

    @Override
    public void reset() {
        List packets = new ArrayList<>();

        if (entity instanceof EntityPlayer) {
            packets.add(new ClientboundPlayerInfoUpdatePacket(
                    EnumSet.of(ClientboundPlayerInfoUpdatePacket.a.a),
                    List.of(new ClientboundPlayerInfoUpdatePacket.b(
                            entity.cw(),
                            profile,
                            false,
                            0,
                            EnumGamemode.b,
                            entity.ad(),
                            null)
                    )
            ));
            packets.add(new PacketPlayOutSpawnEntity(entity));

            // Hidden NPC names are kept off screen through a team that hides name tags
            if (profile.getName().startsWith("HIDDEN")) {
                assert player != null;
                // The team name joins the viewing player's name with a fresh counter value, so
                // each reset makes a differently named team. The hidden NPC's profile name is its
                // only member.
                npcTeam = new ScoreboardTeam(((CraftScoreboard) player.getScoreboard()).getHandle(), "cinematic_npc_" + player.getName() + "_" + ActorBase.idCounter.getAndIncrement());
                npcTeam.a(ScoreboardTeamBase.EnumNameTagVisibility.b);
                npcTeam.g().add(profile.getName());
                packets.add(PacketPlayOutScoreboardTeam.a(npcTeam, true));
            }
        } else {
            packets.add(new PacketPlayOutSpawnEntity(entity));
        }


        // Skipped when createMetadataPacket finds no watcher values to send.
        PacketPlayOutEntityMetadata metadataPacket = createMetadataPacket();
        if (metadataPacket != null) {
            packets.add(metadataPacket);
        }

        if (livingEntity != null) {
            EntityEquipment equipment = livingEntity.getEquipment();
            if (equipment != null) {
                List<Pair<EnumItemSlot, net.minecraft.world.item.ItemStack>> equipmentList = new ArrayList<>();
                // Sends one entry for every Bukkit EquipmentSlot, so empty slots are sent too.
                // Each slot is mapped by name to its NMS slot through slotName.
                for (EquipmentSlot slot : EquipmentSlot.values()) {
                    equipmentList.add(new Pair<>(EnumItemSlot.a(slotName(slot)), CraftItemStack.asNMSCopy(equipment.getItem(slot))));
                }

                packets.add(new PacketPlayOutEntityEquipment(entity.aj(), equipmentList));
            }
        }

        packets.add(new PacketPlayOutEntityVelocity(entity));
        viewer.c.b(new ClientboundBundlePacket(packets));
    }

    @Override
    public void addViewer(Player player) {
        if (player == null) {
            return;
        }
        this.player = player;
        viewer = ((CraftPlayer) this.player).getHandle();
        channelContext = PacketSenderService.getSender().getContext(this.player);

    }

    @Override
    public void despawn() {
        viewer.c.b(new PacketPlayOutEntityDestroy(entity.aj()));
        if (npcTeam != null) {
            viewer.c.b(PacketPlayOutScoreboardTeam.a(npcTeam));
        }
    }

    @Override
    public void moveTo(Location to) {
        entity.p(to.getX(), to.getY(), to.getZ());
        entity.r(to.getYaw());
        entity.s(to.getPitch());
        if (riding) {
            PacketDataSerializer serializer = new PacketDataSerializer(Unpooled.buffer(30));
            // Vehicle move while the viewer rides. The packet id comes first, then x, y and z as
            // written by serializer.a, then the dC() and dE() values as floats.
            serializer.k(PacketIds.vehicleMovePacketId);
            serializer.a(entity.dk().c);
            serializer.a(entity.dk().d);
            serializer.a(entity.dk().e);
            serializer.a(entity.dC());
            serializer.a(entity.dE());
            PacketSenderService.sendToContext(channelContext, serializer);
        } else {
            PacketDataSerializer serializer = new PacketDataSerializer(Unpooled.buffer(30));
            // Teleport layout: packet id, entity id, three coordinates, yaw and pitch as angle
            // bytes, then false. Angle bytes scale degrees to 256 steps. Example: a yaw of 90
            // gives 64, and 270 gives 192, which is stored as -64 after the byte cast.
            serializer.k(PacketIds.teleportPacketId);
            serializer.c(entity.aj());
            serializer.a(entity.dk().c);
            serializer.a(entity.dk().d);
            serializer.a(entity.dk().e);
            serializer.k((byte) (entity.dC() * 256.0F / 360.0F));
            serializer.k((byte) (entity.dE() * 256.0F / 360.0F));
            serializer.a(false);

            PacketSenderService.sendToContext(channelContext, serializer);

            PacketDataSerializer serializer2 = new PacketDataSerializer(Unpooled.buffer(30));
            // A separate head-rotation packet carries the same yaw byte, so the head turns with
            // the body.
            serializer2.k(PacketIds.headRotationPacketId);
            serializer2.c(entity.aj());
            serializer2.k((byte) (entity.dC() * 256.0F / 360.0F));
            PacketSenderService.sendToContext(channelContext, serializer2);
        }
    }

    @Override
    public void playAnimation(PlayerAnimation animation) {
        if (nmsLivingEntity == null) {
            return;
        }

        viewer.c.b(new PacketPlayOutAnimation(entity, animation.id));
    }

    @Override
    public void setDamageCause(EntityDamageEvent.DamageCause cause) {
        // The damage cause does not affect what is sent: a hurt animation followed by the hurt
        // sound from playHurtSound.
        if (nmsLivingEntity == null) {
            return;
        }
        viewer.c.b(new ClientboundHurtAnimationPacket(nmsLivingEntity));
        playHurtSound();
    }

    @Override
    public void playHurtSound() {
        // Requires nmsLivingEntity to be set. setDamageCause checks this before calling.
        DamageSource damagesource = new DamageSource(viewer.dM().ai().n().k());
        SoundEffect soundeffect = this.nmsLivingEntity.getHurtSound0(damagesource);

        this.viewer.c.b(new PacketPlayOutNamedSoundEffect(
                BuiltInRegistries.b.d(soundeffect),
                this.nmsLivingEntity.db(),
                this.nmsLivingEntity.dk().c,
                this.nmsLivingEntity.dk().d,
                this.nmsLivingEntity.dk().e,
                this.nmsLivingEntity.eW(),
                this.nmsLivingEntity.eX(),
                random.g()
        ));
    }

    @Override
    public void setDying(boolean dying) {
        if (nmsLivingEntity == null) {
            return;
        }

        if (dying) {
            nmsLivingEntity.c(0);
            setPose(Pose.DYING);
            SoundEffect soundeffect = nmsLivingEntity.n_();
            if (soundeffect != null) {
                viewer.c.b(new PacketPlayOutNamedSoundEffect(
                        BuiltInRegistries.b.d(soundeffect),
                        nmsLivingEntity.db(),
                        nmsLivingEntity.dk().c,
                        nmsLivingEntity.dk().d,
                        nmsLivingEntity.dk().e,
                        nmsLivingEntity.eW(),
                        (random.i() - random.i()) * 0.2F + 1.0F,
                        random.g()
                ));
            }
        } else {
            nmsLivingEntity.c(1);
            setPose(Pose.STANDING);
        }

        // setPose sends metadata only when the pose changes, so this send makes the c() change
        // reach the viewer even when setPose returned early.
        sendMetadata();
    }

    /**
     * Writes a raw byte under any watcher index, built with the DataWatcherRegistry.a serializer,
     * then sends metadata.
     */
    public void setByteMetadata(byte key, byte data) {
        DataWatcher watcher = entity.an();
        watcher.b(new DataWatcherObject<>(key, DataWatcherRegistry.a), data);
        sendMetadata();
    }

    @Override
    public void playAnimation(MobAnimation animation, boolean enable, boolean sendPacket) {
        if (entityType == EntityType.PIG) {
            if (animation == MobAnimation.PIG_SADDLED) {
                setSaddled(enable, sendPacket);
            }
            return;
        }
        if (entityType == EntityType.STRIDER) {
            if (animation == MobAnimation.STRIDER_SADDLED) {
                setSaddled(enable, sendPacket);
            }
            return;
        }

        DataWatcherObject<Byte> flagObject = null;
        int bit = 0;

        if (entityType == EntityType.FOX) {
            bit = switch (animation) {
                case FOX_SITTING -> 0x01;
                case FOX_CROUCHING -> 0x04;
                case FOX_INTERESTED -> 0x08;
                case FOX_POUNCING -> 0x10;
                case FOX_SLEEPING -> 0x20;
                case FOX_FACEPLANTED -> 0x40;
                case FOX_DEFENDING -> 0x80;
                default -> bit;
            };
            flagObject = foxFlags;
        } else if (entityType == EntityType.HORSE) {
            bit = switch (animation) {
                case HORSE_TAME -> 0x02;
                case HORSE_SADDLE -> 0x04;
                case HORSE_BRED -> 0x08;
                case HORSE_EATING -> 0x10;
                case HORSE_STANDING -> 0x20;
                case HORSE_OPEN_MOUTH -> 0x40;
                default -> bit;
            };
            flagObject = horseFlags;
        } else if (entityType == EntityType.BAT) {
            bit = switch (animation) {
                case BAT_RESTING -> 0x01;
                default -> bit;
            };
            flagObject = batFlags;
        } else if (entityType == EntityType.PANDA) {
            bit = switch (animation) {
                case PANDA_SNEEZE -> 0x02;
                case PANDA_ROLL -> 0x04;
                case PANDA_SIT -> 0x08;
                case PANDA_ON_BACK -> 0x10;
                default -> bit;
            };
            flagObject = pandaFlags;
        } else if (entityType == EntityType.VEX) {
            bit = switch (animation) {
                case VEX_IS_CHARGING -> 0x01;
                default -> bit;
            };
            flagObject = vexFlags;
        } else if (entityType == EntityType.SHEEP && entity instanceof EntitySheep sheep) {
            if (animation == MobAnimation.SHEEP_SHEARED) {
                sheep.w(enable);
            } else {
                EnumColor dyeColor = switch (animation) {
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

                // A sheep animation that is neither shearing nor a dye returns without sending
                // anything.
                if (dyeColor == null) return;
                // Turning a dye off sets the constant EnumColor.a, not the color that was there
                // before.
                sheep.b(enable ? dyeColor : EnumColor.a);
            }

            if (sendPacket) {
                sendMetadata();
            }
        }

        // Also ends the sheep path and any entity type with no flag byte.
        if (bit == 0 || flagObject == null) return;
        setFlag(flagObject, bit, enable, sendPacket);
    }

    @Override
    public void setPose(Pose field) {
        if (field == pose) return;
        switch (field) {
            case STANDING -> {
                setData(poseData, EntityPose.a);
            }
            case SNEAKING -> {
                setData(poseData, EntityPose.f);
            }
            case SWIMMING -> {
                setData(poseData, EntityPose.d);
            }
            case FALL_FLYING -> {
                setData(poseData, EntityPose.b);
            }
            case SLEEPING -> {
                setData(poseData, EntityPose.c);
            }
            case DYING -> {
                setData(poseData, EntityPose.h);
            }
        }
    }

    /**
     * Sends only when createMetadataPacket returns a packet, so a null watcher list sends nothing.
     */
    public void sendMetadata() {
        PacketPlayOutEntityMetadata metadataPacket = createMetadataPacket();
        if (metadataPacket != null) {
            viewer.c.b(metadataPacket);
        }
    }

    public PacketPlayOutEntityMetadata createMetadataPacket() {
        // The packet carries whatever list c() returns from the watcher. A null list gives a null
        // packet, and every caller checks for that.
        List<DataWatcher.b<?>> list = entity.an().c();
        if (list != null) {
            return new PacketPlayOutEntityMetadata(entity.aj(), list);
        }
        return null;
    }

    @Override
    public void setState(Location location, int state) {
        Block block = CraftMagicNumbers.getBlock(location.getBlock().getType());
        BlockPosition blockPosition = new BlockPosition(location.getBlockX(), location.getBlockY(), location.getBlockZ());
        PacketPlayOutBlockAction packet = new PacketPlayOutBlockAction(blockPosition, block, 1, state);
        viewer.c.b(packet);
    }

    @Override
    public void setFireTicks(int ticks) {
        // Sets the ticks first, then derives the boolean passed to a_ from az() > 0 and sends
        // metadata.
        entity.h(ticks);
        entity.a_(entity.az() > 0);
        sendMetadata();
    }

    @Override
    public void attachCamera(boolean ride) {
        List packets = new ArrayList<>();

        if (cameraAttached && riding && !ride) {
            // A mount packet with an empty passenger array takes the viewer off the entity.
            PacketDataSerializer serializer = new PacketDataSerializer(Unpooled.buffer());
            serializer.c(entity.aj());
            serializer.a(new int[]{});

            packets.add(new PacketPlayOutMount(serializer));
            viewer.c.b(new ClientboundBundlePacket(packets));
            riding = false;
            return;
        }

        if (ride) {
            // Mount the viewer on the actor so the camera follows it
            PacketDataSerializer serializer = new PacketDataSerializer(Unpooled.buffer());
            serializer.c(entity.aj());
            serializer.a(new int[]{ viewer.aj() });

            packets.add(new PacketPlayOutMount(serializer));
            // The action bar is set to a single space.
            packets.add(new ClientboundSetActionBarTextPacket(CraftChatMessage.fromStringOrNull(" ")));
        }
        packets.add(new PacketPlayOutCamera(entity));
        viewer.c.b(new ClientboundBundlePacket(packets));
        // cameraAttached marks that the camera was moved, and finish returns early unless it is set. riding
        // records whether the viewer is mounted.
        cameraAttached = true;
        riding = ride;
    }

    @Override
    public void finish() {
        // Without an earlier attachCamera there is no camera state to undo.
        if (!cameraAttached) return;

        if (riding) {
            PacketDataSerializer serializer = new PacketDataSerializer(Unpooled.buffer());
            serializer.c(entity.aj());
            serializer.a(new int[]{});

            viewer.c.b(new PacketPlayOutMount(serializer));
        }

        viewer.c.b(new PacketPlayOutCamera(viewer));
        riding = false;
    }

    @Override
    public void setVelocity(Vector velocity) {
        sourceEntity.setVelocity(velocity);
    }

    @Override
    public void setSaddled(boolean saddled, boolean sendPacket) {
        if (sourceEntity instanceof Pig pig) {
            pig.setSaddle(saddled);
            if (sendPacket) {
                sendMetadata();
            }
            return;
        }
        if (sourceEntity instanceof Strider strider) {
            strider.setSaddle(saddled);
            if (sendPacket) {
                sendMetadata();
            }
            return;
        }

        if (sourceEntity instanceof Horse) {
            // Horses use the HORSE_SADDLE flag bit. That path sets the flag directly, so it does
            // not call back into setSaddled.
            playAnimation(MobAnimation.HORSE_SADDLE, saddled, sendPacket);
        }
    }
}
