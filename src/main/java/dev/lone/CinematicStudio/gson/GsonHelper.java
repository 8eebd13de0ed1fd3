/*
 * Builds the one shared Gson and the file helpers over it. Nodes and actions pick their concrete
 * class from a name field through typeOf, Locations are stored as a world name plus coordinates,
 * and items as one string from NItem. The read helpers apply a value only when its key is present.
 */
package dev.lone.CinematicStudio.gson;

import CinematicStudio.recording.AbstractNode;
import CinematicStudio.recording.Action;
import CinematicStudio.recording.ActionType;
import CinematicStudio.recording.ActorRecordingNode;
import CinematicStudio.recording.NodeType;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.List;
import java.util.function.Consumer;

import lonelibs.dev.lone.fastnbt.nms.nbt.NItem;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;
import org.yaml.snakeyaml.Yaml;

/**
 * The one Gson of the plug-in, and the helpers that read and write its files.
 */
public class GsonHelper
{
    /**
     * Nodes and actions are read by mapping their type or actionType field to an enum constant and
     * deserializing again as that constant's class. They are written with their runtime class, so
     * subclass fields are kept. These adapters match only the exact declared types, while the
     * ItemStack ones also cover subclasses. Fields declared as Int2ObjectMap are filled into a new
     * Int2ObjectOpenHashMap.
     */
    public static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(AbstractNode.class, (JsonDeserializer<AbstractNode>) (json, type, context) ->
                    context.deserialize(json, typeOf(json, "type", NodeType.class).nodeClass))
            .registerTypeAdapter(AbstractNode.class, (JsonSerializer<AbstractNode>) (src, type, context) -> context.serialize(src, src.getClass()))
            .registerTypeAdapter(ActorRecordingNode.class, new ActorRecordingPlayNodeAdapter())
            .registerTypeAdapter(Action.class, (JsonDeserializer<Action>) (json, type, context) ->
                    context.deserialize(json, typeOf(json, "actionType", ActionType.class).clazz))
            .registerTypeAdapter(Action.class, (JsonSerializer<Action>) (src, type, context) -> context.serialize(src, src.getClass()))
            .registerTypeAdapter(Int2ObjectMap.class, (InstanceCreator<Int2ObjectMap<?>>) type -> new Int2ObjectOpenHashMap<>())
            .registerTypeAdapter(Location.class, (JsonSerializer<Location>) (src, type, context) -> {
                JsonObject obj = new JsonObject();
                obj.addProperty("world", src.getWorld() != null ? src.getWorld().getName() : null);
                obj.addProperty("x", src.getX());
                obj.addProperty("y", src.getY());
                obj.addProperty("z", src.getZ());
                obj.addProperty("yaw", src.getYaw());
                obj.addProperty("pitch", src.getPitch());
                return obj;
            })
            .registerTypeAdapter(Location.class, (JsonDeserializer<Location>) (json, type, context) -> {
                JsonObject obj = json.getAsJsonObject();
                JsonElement world = obj.get("world");
                // A world written as null, or a name Bukkit.getWorld doesn't find among loaded
                // worlds, gives a location without a world instead of failing. x, y, z, yaw and
                // pitch must all be present.
                return new Location(world != null && !world.isJsonNull() ? Bukkit.getWorld(world.getAsString()) : null,
                        obj.get("x").getAsDouble(), obj.get("y").getAsDouble(), obj.get("z").getAsDouble(),
                        obj.get("yaw").getAsFloat(), obj.get("pitch").getAsFloat());
            })
            .registerTypeHierarchyAdapter(ItemStack.class, (JsonSerializer<ItemStack>) (src, type, context) -> new JsonPrimitive(NItem.of(src).toString()))
            .registerTypeHierarchyAdapter(ItemStack.class, (JsonDeserializer<ItemStack>) (json, type, context) -> NItem.compoundStrToBukkitItem(json.getAsString()))
            .create();

    /**
     * Enum.valueOf needs the exact constant name, so lower-case "foo" doesn't match FOO. Any
     * RuntimeException, including the one from a missing key's null name, becomes
     * RecordingJsonException. The message prints the JsonElement, so a bad string shows quoted, as
     * in Unknown type: "FOO", and a missing key shows as null.
     */
    private static <E extends Enum<E>> E typeOf(JsonElement json, String key, Class<E> enumClass)
    {
        JsonElement name = json.getAsJsonObject().get(key);
        try
        {
            return Enum.valueOf(enumClass, name.getAsString());
        }
        catch (RuntimeException e)
        {
            throw new RecordingJsonException("Unknown " + key + ": " + name);
        }
    }

    /**
     * Turns a file's text, YAML or JSON, into JSON text.
     */
    public static String toJsonString(String fileText)
    {
        // Maps, lists and scalars parsed from the text come out as JSON. Empty text loads as null
        // and becomes the text null.
        return gson.toJson(new Yaml().<Object>load(fileText));
    }

    public static String toJsonString(JsonElement json)
    {
        return gson.toJson(json);
    }

    public static String toJson(Object obj)
    {
        return gson.toJson(obj);
    }

    public static JsonArray toJsonArray(List<String> list)
    {
        return gson.toJsonTree(list).getAsJsonArray();
    }

    /**
     * An absent key leaves the consumer uncalled, so the caller's default stays. A string such as
     * "12" is parsed to 12, while a JSON null throws UnsupportedOperationException.
     */
    public static void readInt(JsonObject obj, String key, Consumer<Integer> consumer)
    {
        if (obj.has(key))
            consumer.accept(obj.get(key).getAsInt());
    }

    /**
     * A string value goes through Boolean.parseBoolean, so "TRUE" gives true and "yes" gives
     * false.
     */
    public static void readBoolean(JsonObject obj, String key, Consumer<Boolean> consumer)
    {
        if (obj.has(key))
            consumer.accept(obj.get(key).getAsBoolean());
    }

    /**
     * The element class builds List<T> at runtime, and each element passes through the adapters
     * above; for example, Location.class reads every element with the Location adapter.
     */
    public static <T> void readList(JsonObject obj, String key, Consumer<List<T>> consumer, Class<T> elementClass)
    {
        if (obj.has(key))
            consumer.accept(gson.fromJson(obj.get(key), TypeToken.getParameterized(List.class, elementClass).getType()));
    }

    /**
     * A recording file's text.
     */
    public static String encode(JsonElement json)
    {
        return gson.toJson(json);
    }

    public static String decode(String fileText)
    {
        return fileText;
    }
}
