/*
 * Implements PlayerBridge for one server build by building game packets by hand and passing them
 * to getHandle().c.b, plus Netty pipeline edits for move filtering. The ability and equipment
 * packets are built from fresh objects, so they change what the client is shown but not
 * server-side state. resendEquipment re-sends the real item in slot EnumItemSlot.f after
 * setCustomItemModel. addMoveHandler and removeMoveHandler insert and remove a SkipMoveHandler
 * under a name built from the player name.
 */
package CinematicStudio.recording;

import com.mojang.datafixers.util.Pair;

import dev.lone.LoneLibs.chat.Comp;

import io.netty.channel.ChannelPipeline;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

import lonelibs.dev.lone.fastnbt.nms.Version;
import lonelibs.net.kyori.adventure.text.Component;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.NBTTagInt;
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

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_20_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_20_R3.util.CraftMagicNumbers;
import org.bukkit.entity.Player;

@NmsBinding(type = PlayerBridge.class, version = Version.v1_20_4)
public class PlayerBridge_1_20_4 implements PlayerBridge
{
    @Override
    public void sendGameMode(Player player, float gameMode)
    {
        // The float goes into the packet unchanged, e.g. 3 from enterCinematicMode.
        PacketPlayOutGameStateChange packet = new PacketPlayOutGameStateChange(PacketPlayOutGameStateChange.d, gameMode);
        ((CraftPlayer) player).getHandle().c.b(packet);
    }

    @Override
    public boolean isUsingItem(Player player)
    {
        return ((CraftPlayer) player).getHandle().fn();
    }

    @Override
    public List<String> listEntityTypes()
    {
        List<String> typesList = new ArrayList<>();
        MinecraftServer server = MinecraftServer.getServer();
        // If the registry lookup is empty, the method returns an empty list instead of failing.
        var entityRegistry = server.aZ().c(Registries.u);
        if(entityRegistry.isPresent())
        {
            for (var entity : entityRegistry.get())
            {
                typesList.add(EntityTypes.a(entity).toString());
            }
        }
        return typesList;
    }

    @Override
    public void removeMoveHandler(Player player)
    {
        try
        {
            EntityPlayer entityPlayer = ((CraftPlayer) player).getHandle();
            // Netty throws NoSuchElementException when no handler has that name, so removing
            // twice, or before adding, has no effect.
            entityPlayer.c.c.n.pipeline().remove("cinematic_studio_skip_move_" + player.getName());
        } catch (NoSuchElementException ignored)
        {
        }
    }

    @Override
    public void addMoveHandler(Player player)
    {
        SkipMoveHandler skipMoveHandler = new SkipMoveHandler(this);
        EntityPlayer entityPlayer = ((CraftPlayer) player).getHandle();
        ChannelPipeline pipeline = entityPlayer.c.c.n.pipeline();
        // Removing a handler with the same name first matters because addBefore throws
        // IllegalArgumentException on a duplicate name, e.g. when addMoveHandler is called twice.
        try
        {
            pipeline.remove("cinematic_studio_skip_move_" + player.getName());
        } catch (NoSuchElementException ignored)
        {
        }
        // Placed before packet_handler so inbound messages reach the skip handler first.
        pipeline.addBefore("packet_handler", "cinematic_studio_skip_move_" + player.getName(), skipMoveHandler);
    }

    @Override
    public void resetAbilities(Player player)
    {
        EntityPlayer entityPlayer = ((CraftPlayer) player).getHandle();
        // A new PlayerAbilities, not the player's own, so server-side abilities stay as they are
        // and only the packet carries these values.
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

    /**
     * Shared across calls; its g() fills the last argument of the sound packet in playSound.
     */
    private static final RandomSource random = RandomSource.b();

    @Override
    public void refreshPlayerState(Player player)
    {
        ((CraftPlayer) player).getHandle().y();
    }

    @Override
    public void setCustomItemModel(Player player, Material material, String model, Integer customModelData)
    {
        EntityPlayer entityPlayer = ((CraftPlayer) player).getHandle();
        // A fresh stack from the material, so the player's inventory is never written;
        // resendEquipment brings the client back to the real item.
        ItemStack itemStack = CraftMagicNumbers.getItem(material).am_();
        // Only for AIR may model and customModelData be null; the assert checks this only when
        // assertions are enabled.
        if (material != Material.AIR)
        {
            assert model != null && customModelData != null;
            itemStack.a("CustomModelData", NBTTagInt.a(customModelData));
            itemStack.a(IChatBaseComponent.b(model));
        }
        PacketPlayOutEntityEquipment packet = new PacketPlayOutEntityEquipment(entityPlayer.aj(), List.of(new Pair<>(EnumItemSlot.f, itemStack)));
        entityPlayer.c.b(packet);
    }

    @Override
    public void resendEquipment(Player player)
    {
        EntityPlayer entityPlayer = ((CraftPlayer) player).getHandle();
        // Same packet shape as setCustomItemModel, but carrying the item entityPlayer.c returns
        // for EnumItemSlot.f instead of a fresh stack.
        PacketPlayOutEntityEquipment packet = new PacketPlayOutEntityEquipment(entityPlayer.aj(), List.of(new Pair<>(EnumItemSlot.f, entityPlayer.c(EnumItemSlot.f))));
        entityPlayer.c.b(packet);
    }

    @Override
    public void openTitleMenu(Player player, Component title)
    {
        EntityPlayer entityPlayer = ((CraftPlayer) player).getHandle();
        // The converted title is cast to IChatBaseComponent; a different result type throws
        // ClassCastException.
        PacketPlayOutOpenWindow packet = new PacketPlayOutOpenWindow(entityPlayer.bS.j, entityPlayer.bS.a(), (IChatBaseComponent) Comp.componentToNms(title));
        entityPlayer.c.b(packet);
        // Runs after the window packet, so the inventory resync comes after it.
        player.updateInventory();
    }

    @Override
    public void playSound(Player player, Location location, String soundId, float volume, float pitch, String category)
    {
        EntityPlayer entityPlayer = ((CraftPlayer) player).getHandle();
        // category must be non-null or toUpperCase throws; Locale.ROOT keeps the conversion
        // locale-independent. Example: "music" becomes "MUSIC" and matches the first SoundCategory
        // whose a() equals it ignoring case; with no match, SoundCategory.a is used.
        category = category.toUpperCase(Locale.ROOT);
        SoundCategory src = null;
        for (SoundCategory source : SoundCategory.values())
        {
            if (category.equalsIgnoreCase(source.a()))
            {
                src = source;
                break;
            }
        }
        if (src == null)
        {
            src = SoundCategory.a;
        }
        entityPlayer.c.b(new PacketPlayOutNamedSoundEffect(BuiltInRegistries.b.d(SoundEffect.a(new MinecraftKey(soundId))), src, location.getX(), location.getY(), location.getZ(), volume, pitch, random.g()));
    }
}
