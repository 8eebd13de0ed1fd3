/*
 * Applies per-player effects for the 1.21.1 binding. Most methods build a vanilla packet (game
 * state, abilities, equipment, open window, named sound) from the player's CraftPlayer handle and
 * pass it to the handle's c.b call instead of changing the player's server-side fields. The
 * NmsBinding annotation ties the class to PlayerBridge for that version, and PlayerAdapter1206
 * holds the same steps with different member names. addMoveHandler and removeMoveHandler work as a
 * pair on the player's Netty pipeline, both using the name cinematic_studio_skip_move_ plus the
 * player's name.
 */
package CinematicStudio.recording;

import com.mojang.datafixers.util.Pair;

import dev.lone.LoneLibs.chat.Comp;

import io.netty.channel.ChannelPipeline;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Optional;

import lonelibs.dev.lone.fastnbt.nms.Version;
import lonelibs.net.kyori.adventure.text.Component;

import net.minecraft.core.IRegistry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.game.PacketPlayOutAbilities;
import net.minecraft.network.protocol.game.PacketPlayOutEntityEquipment;
import net.minecraft.network.protocol.game.PacketPlayOutGameStateChange;
import net.minecraft.network.protocol.game.PacketPlayOutNamedSoundEffect;
import net.minecraft.network.protocol.game.PacketPlayOutOpenWindow;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.sounds.SoundCategory;
import net.minecraft.sounds.SoundEffect;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EnumItemSlot;
import net.minecraft.world.entity.player.PlayerAbilities;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomModelData;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_21_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_21_R1.util.CraftMagicNumbers;
import org.bukkit.entity.Player;

@NmsBinding(type = PlayerBridge.class, version = Version.v1_21_1)
public class PlayerAdapter1211 implements PlayerBridge
{
    /**
     * One static RandomSource shared by all calls; its g() value is the last argument of every
     * sound packet built in playSound.
     */
    private static final RandomSource random = RandomSource.b();

    /**
     * gameMode goes into the packet as a float with no range check, so whatever the caller passes
     * is what the packet carries.
     */
    @Override
    public void sendGameMode(Player player, float gameMode)
    {
        // This packet goes only to this player's client; the server-side game mode is left
        // unchanged.
        PacketPlayOutGameStateChange packet = new PacketPlayOutGameStateChange(PacketPlayOutGameStateChange.e, gameMode);
        ((CraftPlayer) player).getHandle().c.b(packet);
    }

    @Override
    public boolean isUsingItem(Player player)
    {
        return ((CraftPlayer) player).getHandle().fr();
    }

    /**
     * An empty Optional from the registry lookup yields an empty list rather than an exception.
     * Otherwise each entry in the registry's iteration order is turned into a string through
     * EntityTypes.a and toString.
     */
    @Override
    public List<String> listEntityTypes()
    {
        List<String> result = new ArrayList<>();
        Optional<IRegistry<EntityTypes<?>>> entityTypesHolder = MinecraftServer.getServer().bc().c(Registries.z);
        if (entityTypesHolder.isPresent())
        {
            for (EntityTypes<?> type : entityTypesHolder.get())
            {
                result.add(EntityTypes.a(type).toString());
            }
        }
        return result;
    }

    /**
     * Removes the handler by the name addMoveHandler used; Netty's remove throws
     * NoSuchElementException when no handler has that name, so calling this twice, or without an
     * earlier add, does nothing.
     */
    @Override
    public void removeMoveHandler(Player p)
    {
        try
        {
            EntityPlayer entityPlayer = ((CraftPlayer) p).getHandle();
            entityPlayer.c.e.n.pipeline().remove("cinematic_studio_skip_move_" + p.getName());
        } catch (NoSuchElementException ignored)
        {
        }
    }

    @Override
    public void addMoveHandler(Player p)
    {
        SkipMoveHandler1211 handler = new SkipMoveHandler1211(this);
        EntityPlayer entityPlayer = ((CraftPlayer) p).getHandle();
        ChannelPipeline pipeline = entityPlayer.c.e.n.pipeline();
        // Any handler left from an earlier add is taken out first, because Netty's addBefore
        // throws IllegalArgumentException when the name is already in the pipeline.
        try
        {
            pipeline.remove("cinematic_studio_skip_move_" + p.getName());
        } catch (NoSuchElementException ignored)
        {
        }
        // Inserted ahead of the handler named packet_handler, so inbound packets reach the new
        // handler before that one and can be dropped there.
        pipeline.addBefore("packet_handler", "cinematic_studio_skip_move_" + p.getName(), handler);
    }

    /**
     * Builds a new PlayerAbilities with fixed values rather than editing the player's own, so only
     * the packet carries them and the server-side abilities object is not assigned.
     */
    @Override
    public void resetAbilities(Player p)
    {
        EntityPlayer entityPlayer = ((CraftPlayer) p).getHandle();
        PlayerAbilities abilities = new PlayerAbilities();
        abilities.c = true;
        abilities.b = true;
        abilities.f = 0;
        abilities.g = 0;
        abilities.d = false;
        abilities.a = false;
        abilities.e = false;
        PacketPlayOutAbilities packet = new PacketPlayOutAbilities(abilities);
        entityPlayer.c.b(packet);
    }

    @Override
    public void refreshPlayerState(Player p)
    {
        ((CraftPlayer) p).getHandle().z();
    }

    /**
     * For AIR the stack stays empty and model and customModelData may be null; for any other
     * material both are required, checked only by the assert, which runs only when assertions are
     * enabled.
     */
    @Override
    public void setCustomItemModel(Player p, Material material, String model, Integer customModelData)
    {
        EntityPlayer entityPlayer = ((CraftPlayer) p).getHandle();

        ItemStack itemStack = CraftMagicNumbers.getItem(material).w();
        if (material != Material.AIR)
        {
            assert model != null && customModelData != null;
            itemStack.b(DataComponents.o, new CustomModelData(customModelData));
            itemStack.b(DataComponents.h, IChatBaseComponent.b(model));
        }

        // The packet holds a single slot and item pair, so it concerns only slot f and no other
        // equipment slot.
        PacketPlayOutEntityEquipment packet = new PacketPlayOutEntityEquipment(entityPlayer.an(), List.of(new Pair<>(EnumItemSlot.f, itemStack)));
        entityPlayer.c.b(packet);
    }

    /**
     * Counterpart of setCustomItemModel: builds the same one-slot equipment packet, but from the
     * item the handle returns for slot f instead of a new stack.
     */
    @Override
    public void resendEquipment(Player p)
    {
        EntityPlayer entityPlayer = ((CraftPlayer) p).getHandle();
        PacketPlayOutEntityEquipment packet = new PacketPlayOutEntityEquipment(entityPlayer.an(), List.of(new Pair<>(EnumItemSlot.f, entityPlayer.a(EnumItemSlot.f))));
        entityPlayer.c.b(packet);
    }

    /**
     * The window packet takes its first two values from the handle's cd container and only the
     * title from the given component, converted through Comp; updateInventory then has Bukkit
     * resend the inventory after the window packet.
     */
    @Override
    public void openTitleMenu(Player player, Component component)
    {
        EntityPlayer nmsPlayer = ((CraftPlayer) player).getHandle();
        PacketPlayOutOpenWindow packet = new PacketPlayOutOpenWindow(nmsPlayer.cd.j, nmsPlayer.cd.a(), (IChatBaseComponent) Comp.componentToNms(component));
        nmsPlayer.c.b(packet);
        player.updateInventory();
    }

    /**
     * A null category throws NullPointerException at toUpperCase. The category is compared
     * case-insensitively with each SoundCategory's a() value, first match wins; a name matching
     * none, such as "foo", leaves the default SoundCategory.a.
     */
    @Override
    public void playSound(Player player, Location loc, String sound, float volume, float pitch, String category)
    {
        EntityPlayer nmsPlayer = ((CraftPlayer) player).getHandle();
        var uc = category.toUpperCase(Locale.ROOT);
        var rcategory = SoundCategory.a;
        for (var c : SoundCategory.values())
        {
            if (uc.equalsIgnoreCase(c.a()))
            {
                rcategory = c;
                break;
            }
        }

        // The id is turned into a key through MinecraftKey.a rather than a constructor, then made
        // into a sound event and wrapped by BuiltInRegistries.b.e, placed at loc's exact
        // coordinates.
        PacketPlayOutNamedSoundEffect packet = new PacketPlayOutNamedSoundEffect(
                BuiltInRegistries.b.e(
                        SoundEffect.a(MinecraftKey.a(sound))
                ),
                rcategory, loc.getX(), loc.getY(), loc.getZ(), volume, pitch, random.g()
        );
        nmsPlayer.c.b(packet);
    }
}
