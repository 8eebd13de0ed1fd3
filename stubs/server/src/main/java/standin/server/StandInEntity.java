// Stand-in for the Minecraft server's entities: one class holds every entity, living-entity and player behaviour, and the
// thin nested kinds add the Bukkit interface of each kind (a version's CraftEntity extends this class the same way).
package standin.server;

import org.bukkit.GameEvent;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Horse;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Pig;
import org.bukkit.entity.Player;
import org.bukkit.entity.Pose;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Strider;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.world.GenericGameEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.EulerAngle;
import org.bukkit.util.Vector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class StandInEntity implements Entity
{
    private final EntityType type;
    private final UUID id;
    private final String name;
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private int fireTicks;
    private boolean dead;
    private boolean sneaking;
    private boolean online;
    private boolean op;
    private double health = 20;
    private double speed = 0.1;
    private final Map<String, List<MetadataValue>> metadata = new HashMap<>();
    private final StandInInventory.PlayerInv inventory;
    private final StandInView defaultView;
    private StandInView view;
    private ItemStack cursor;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean flying;
    private Scoreboard scoreboard;
    private final Set<UUID> hidden = new HashSet<>();
    private ProjectileSource shooter;
    private String shownTop = "";
    private String shownInventory = "";

    public StandInEntity(EntityType type, UUID id, String name, Location location)
    {
        this.type = type;
        this.id = id;
        this.name = name;
        this.location = location.clone();
        InventoryHolder holder = this instanceof InventoryHolder h ? h : null;
        inventory = new StandInInventory.PlayerInv(holder, this);
        defaultView = new StandInView(new StandInInventory(holder, InventoryType.CRAFTING, 5, "Crafting"), inventory, this);
        view = defaultView;
        shownInventory = inventory.describe();
    }

    // ----- Entity -----

    @Override
    public Location getLocation()
    {
        return location.clone();
    }

    @Override
    public World getWorld()
    {
        return location.getWorld();
    }

    @Override
    public UUID getUniqueId()
    {
        return id;
    }

    @Override
    public EntityType getType()
    {
        return type;
    }

    /** Players: PlayerTeleportEvent first (and PlayerChangedWorldEvent after a world change), then the move. */
    @Override
    public boolean teleport(Location to)
    {
        Location from = getLocation();
        // The event's cancellation and any changed destination are ignored, so the move always
        // happens and true is returned; Bukkit skips the move and returns false when a handler
        // cancels it.
        if (this instanceof Player player)
            StandInServer.get().getPluginManager().callEvent(new PlayerTeleportEvent(player, from, to.clone()));
        setLocation(to);
        if (this instanceof Player player)
        {
            Out.print(this, "teleport " + Out.position(to));
            if (from.getWorld() != to.getWorld())
                StandInServer.get().getPluginManager().callEvent(new PlayerChangedWorldEvent(player));
        }
        return true;
    }

    /** Moves without a teleport (a player walking); the caller fires the move event. Every move comes here. */
    public void setLocation(Location location)
    {
        this.location = location.clone();
    }

    @Override
    public Vector getVelocity()
    {
        return velocity.clone();
    }

    @Override
    public void setVelocity(Vector velocity)
    {
        this.velocity = velocity.clone();
    }

    @Override
    public int getFireTicks()
    {
        return fireTicks;
    }

    @Override
    public void setFireTicks(int ticks)
    {
        fireTicks = ticks;
    }

    @Override
    public boolean isDead()
    {
        return dead;
    }

    public void setDead(boolean dead)
    {
        this.dead = dead;
        health = dead ? 0 : getMaxHealth();
    }

    @Override
    public Pose getPose()
    {
        // Only dying, sneaking and standing are reported, while the game also has poses such as
        // swimming, sleeping and fall flying.
        return dead ? Pose.DYING : sneaking ? Pose.SNEAKING : Pose.STANDING;
    }

    public boolean isSneaking()
    {
        return sneaking;
    }

    public void setSneaking(boolean sneaking)
    {
        this.sneaking = sneaking;
    }

    /**
     * Gravity is not stored here, unlike Bukkit, where hasGravity then returns the value set.
     */
    @Override
    public void setGravity(boolean gravity)
    {
    }

    @Override
    public void setMetadata(String metadataKey, MetadataValue value)
    {
        List<MetadataValue> values = metadata.computeIfAbsent(metadataKey, k -> new ArrayList<>());
        values.removeIf(v -> v.getOwningPlugin() == value.getOwningPlugin());
        values.add(value);
    }

    @Override
    public List<MetadataValue> getMetadata(String metadataKey)
    {
        return new ArrayList<>(metadata.getOrDefault(metadataKey, List.of()));
    }

    /** Players see it as chat (plain text); other entities ignore messages. */
    @Override
    public void sendMessage(String message)
    {
        if (type == EntityType.PLAYER)
            Out.print(this, Out.plain(message));
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public boolean hasPermission(String permission)
    {
        return StandInServer.get().getPluginManager().hasDefaultPermission(permission, op);
    }

    @Override
    public boolean isOp()
    {
        return op;
    }

    public void setOp(boolean op)
    {
        this.op = op;
    }

    /** The height of the entity's box, in blocks. */
    public double getHeight()
    {
        // Types not listed get height 1, though in the game a pig, for one, is 0.9 high.
        return switch (type)
        {
            case PLAYER -> sneaking ? 1.5 : 1.8;
            case ARMOR_STAND -> 1.975;
            case ARROW, SNOWBALL, EGG, ENDER_PEARL, TRIDENT -> 0.5;
            default -> 1;
        };
    }

    // ----- Living -----

    public void setHealth(double health)
    {
        // Nothing is checked here, whereas Bukkit throws an IllegalArgumentException for health
        // below 0 or above the maximum; reaching 0 here does not kill either.
        this.health = health;
    }

    public double getHealth()
    {
        return health;
    }

    public double getMaxHealth()
    {
        return 20;
    }

    public AttributeInstance getAttribute(Attribute attribute)
    {
        // Every attribute asked for reads and writes the same speed field, while Bukkit gives a
        // separate instance per attribute, or null where the entity lacks it.
        return new AttributeInstance()
        {
            @Override
            public double getBaseValue()
            {
                return speed;
            }

            @Override
            public void setBaseValue(double value)
            {
                speed = value;
            }
        };
    }

    public Location getEyeLocation()
    {
        return getLocation().add(0, type == EntityType.PLAYER ? (sneaking ? 1.27 : 1.62) : getHeight() * 0.85, 0);
    }

    /** Kept in the inventory's slots: hand = slot 0, feet..head = 36..39, off hand = 40; empty ones are air. */
    public EntityEquipment getEquipment()
    {
        return new EntityEquipment()
        {
            @Override
            public ItemStack getItem(EquipmentSlot slot)
            {
                ItemStack item = inventory.getItem(equipmentSlot(slot));
                return item == null ? new ItemStack(Material.AIR) : item;
            }

            @Override
            public void setItem(EquipmentSlot slot, ItemStack item)
            {
                inventory.setItem(equipmentSlot(slot), item);
            }

            @Override
            public void setItemInMainHand(ItemStack item)
            {
                setItem(EquipmentSlot.HAND, item);
            }
        };
    }

    private static int equipmentSlot(EquipmentSlot slot)
    {
        return switch (slot)
        {
            case HAND -> 0;
            case OFF_HAND -> 40;
            case FEET -> 36;
            case LEGS -> 37;
            // BODY shares the chest slot here, while in the game it is its own slot, used for
            // armour such as a horse's.
            case CHEST, BODY -> 38;
            case HEAD -> 39;
        };
    }

    /**
     * Ignored and not stored, as are the invisibility, head pose, small, marker and saddle setters
     * below.
     */
    public void setAI(boolean ai)
    {
    }

    public void setInvisible(boolean invisible)
    {
    }

    // ----- Armour stand, steerable, projectile -----

    public void setHelmet(ItemStack item)
    {
        getEquipment().setItem(EquipmentSlot.HEAD, item);
    }

    public void setHeadPose(EulerAngle pose)
    {
    }

    public void setSmall(boolean small)
    {
    }

    public void setMarker(boolean marker)
    {
    }

    public void setSaddle(boolean saddled)
    {
    }

    public ProjectileSource getShooter()
    {
        return shooter;
    }

    public void setShooter(ProjectileSource shooter)
    {
        this.shooter = shooter;
    }

    // ----- Human -----

    public PlayerInventory getInventory()
    {
        return inventory;
    }

    /** The open view; the player's own (crafting) view when nothing else is open. */
    public InventoryView getOpenInventory()
    {
        return view;
    }

    /** Closes the open view first (with its close event), then opens the inventory. */
    public InventoryView openInventory(Inventory inventory)
    {
        closeInventory();
        // No InventoryOpenEvent is fired, so a handler cannot cancel the opening as it can in
        // Bukkit.
        view = new StandInView((StandInInventory) inventory, this.inventory, this);
        viewChanged();
        shownTop = describeTop();
        Out.print(this, "opens " + shownTop);
        return view;
    }

    public void closeInventory()
    {
        StandInView closed = view;
        if (closed == defaultView)
            return;
        // The cursor item stays on the cursor, where the game puts it back into the inventory or
        // drops it when a container closes.
        view = defaultView;
        viewChanged();
        Out.print(this, "closes \"" + closed.getTopInventory().getTitle() + "\"");
        StandInServer.get().getPluginManager().callEvent(new InventoryCloseEvent(closed));
        Location container = closed.getTopInventory().getLocation();
        if (container != null)
            StandInServer.get().getPluginManager().callEvent(new GenericGameEvent(GameEvent.CONTAINER_CLOSE, container, this));
    }

    /** A click on a raw slot of the open view (-999: outside); unless a handler cancels it, the item moves as in the game. */
    public void click(int rawSlot, ClickType click)
    {
        StandInView v = view;
        InventoryClickEvent event = new InventoryClickEvent(v, v.getSlotType(rawSlot), rawSlot, click);
        StandInServer.get().getPluginManager().callEvent(event);
        if (event.isCancelled())
            return;
        Inventory clicked = v.getInventory(rawSlot);
        if (clicked == null)
        {
            cursor = null;
            return;
        }
        int slot = v.convertSlot(rawSlot);
        ItemStack current = clicked.getItem(slot);
        switch (click)
        {
            // Left and right clicks both swap whole stacks, with none of the game's splitting or
            // merging.
            case LEFT, RIGHT -> {
                clicked.setItem(slot, cursor);
                cursor = current;
            }
            case SHIFT_LEFT, SHIFT_RIGHT -> {
                if (current != null && (clicked == inventory ? v.getTopInventory() : inventory).addItem(current).isEmpty())
                    clicked.setItem(slot, null);
            }
            // Removes the whole stack and spawns no item, while the game's drop key drops one
            // item; click types not listed, such as number keys, do nothing.
            case DROP -> clicked.setItem(slot, null);
            case SWAP_OFFHAND -> {
                clicked.setItem(slot, inventory.getItem(40));
                inventory.setItem(40, current);
            }
        }
    }

    /** Called after the open view changed (a version's CraftPlayer follows it with its open container). */
    protected void viewChanged()
    {
    }

    /** Called after an equipment slot changed (a version's entity follows it with its handle's equipment). */
    protected void equipmentChanged(EquipmentSlot slot, ItemStack item)
    {
    }

    void slotChanged(int slot)
    {
        for (EquipmentSlot s : EquipmentSlot.values())
            if (s != EquipmentSlot.BODY && equipmentSlot(s) == slot)
                equipmentChanged(s, inventory.getItem(slot));
    }

    public GameMode getGameMode()
    {
        return gameMode;
    }

    public void setGameMode(GameMode mode)
    {
        // No PlayerGameModeChangeEvent is fired, so a handler cannot cancel the change as in
        // Bukkit.
        gameMode = mode;
        Out.print(this, "game mode " + mode);
    }

    public ItemStack getItemOnCursor()
    {
        return cursor == null ? new ItemStack(Material.AIR) : cursor.clone();
    }

    public void setItemOnCursor(ItemStack item)
    {
        cursor = item == null ? null : item.clone();
    }

    public ItemStack getItemInUse()
    {
        return null;
    }

    // ----- Player -----

    public boolean isOnline()
    {
        return online;
    }

    public void setOnline(boolean online)
    {
        this.online = online;
    }

    /** A player never hides itself (as in the game). */
    public void hidePlayer(Plugin plugin, Player player)
    {
        // The plugin argument is ignored, while Bukkit keeps a player hidden until every plugin
        // that hid it shows it again.
        if (player != this && hidden.add(player.getUniqueId()))
            Out.print(this, "hides " + player.getName());
    }

    public void showPlayer(Plugin plugin, Player player)
    {
        if (player != this && hidden.remove(player.getUniqueId()))
            Out.print(this, "shows " + player.getName());
    }

    public void updateInventory()
    {
    }

    public int getPing()
    {
        return 0;
    }

    public boolean isFlying()
    {
        return flying;
    }

    public void setFlying(boolean value)
    {
        // Not checked against allowed flight, whereas Bukkit throws an IllegalArgumentException
        // for flying without it.
        flying = value;
    }

    public void setAllowFlight(boolean flight)
    {
        if (!flight)
            flying = false;
    }

    public Scoreboard getScoreboard()
    {
        if (scoreboard == null)
            scoreboard = StandInServer.get().getMainScoreboard();
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard)
    {
        this.scoreboard = scoreboard;
    }

    public void sendBlockChange(Location loc, BlockData block)
    {
        Out.print(this, "block change " + loc.getBlockX() + " " + loc.getBlockY() + " " + loc.getBlockZ() + " " + block.getAsString(false));
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut)
    {
        Out.print(this, "title: " + Out.plain(title) + " / " + Out.plain(subtitle));
    }

    public void playSound(Location location, Sound sound, float volume, float pitch)
    {
        Out.print(this, "sound " + sound.name().toLowerCase(Locale.ROOT) + " at " + Out.position(location) + " volume " + volume + " pitch " + pitch);
    }

    public void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra)
    {
        spawnParticle(particle, new Location(getWorld(), x, y, z), count, offsetX, offsetY, offsetZ, extra, null);
    }

    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data)
    {
        Out.print(this, "particle " + particle.name().toLowerCase(Locale.ROOT) + " x" + count + " at " + Out.position(location));
    }

    public Player.Spigot spigot()
    {
        return new Player.Spigot()
        {
            /** Brings a dead player back at the world's spawn. */
            @Override
            public void respawn()
            {
                if (!dead)
                    return;
                // Fires no PlayerRespawnEvent and always uses the world's spawn, ignoring bed or
                // anchor spawns.
                setDead(false);
                Out.print(StandInEntity.this, "respawned");
                teleport(((StandInWorld) getWorld()).getSpawn());
            }
        };
    }

    /** Prints the open view's top and the player's own inventory again if they changed since last shown. */
    public void printChanges()
    {
        String top = view == defaultView ? "" : describeTop();
        if (!top.equals(shownTop) && !top.isEmpty())
            Out.print(this, "view " + top);
        shownTop = top;
        String own = inventory.describe();
        if (!own.equals(shownInventory))
            Out.print(this, "inventory: " + own);
        shownInventory = own;
    }

    private String describeTop()
    {
        return "\"" + view.getTopInventory().getTitle() + "\": " + view.getTopInventory().describe();
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + "{" + name + "}";
    }

    // ----- The kinds: each adds its Bukkit interface -----

    public static class PlayerKind extends StandInEntity implements Player
    {
        public PlayerKind(EntityType type, UUID id, String name, Location location)
        {
            super(type, id, name, location);
        }
    }

    public static class LivingKind extends StandInEntity implements LivingEntity
    {
        public LivingKind(EntityType type, UUID id, String name, Location location)
        {
            super(type, id, name, location);
        }
    }

    public static class ArmorStandKind extends StandInEntity implements ArmorStand
    {
        public ArmorStandKind(EntityType type, UUID id, String name, Location location)
        {
            super(type, id, name, location);
        }
    }

    public static class PigKind extends StandInEntity implements Pig
    {
        public PigKind(EntityType type, UUID id, String name, Location location)
        {
            super(type, id, name, location);
        }
    }

    public static class StriderKind extends StandInEntity implements Strider
    {
        public StriderKind(EntityType type, UUID id, String name, Location location)
        {
            super(type, id, name, location);
        }
    }

    public static class HorseKind extends StandInEntity implements Horse
    {
        public HorseKind(EntityType type, UUID id, String name, Location location)
        {
            super(type, id, name, location);
        }
    }

    public static class ProjectileKind extends StandInEntity implements Projectile
    {
        public ProjectileKind(EntityType type, UUID id, String name, Location location)
        {
            super(type, id, name, location);
        }
    }
}
