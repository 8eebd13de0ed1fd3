package dev.lone.ZenvoRa.gson;

import ZenvoRa.m.B;
import ZenvoRa.m.F;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Gson adapter that writes a node as a JSON object with only the "type" and "recordingName" keys
 * and reads it back from those same keys.
 */
public class ActorRecordingPlayNodeAdapter implements JsonDeserializer<F>, JsonSerializer<F>
{

    public JsonElement serializeNode(F node, Type typeOfSrc, JsonSerializationContext context)
    {
        JsonObject obj = new JsonObject();
        obj.add("type", c.a(node.type));
        obj.add("recordingName", c.a(node.j));
        return obj;
    }

    /**
     * Expects a JSON object, since getAsJsonObject throws on arrays or primitives. Key names must
     * match serializeNode.
     */
    public F deserializeNode(JsonElement json, Type typeOfT, JsonDeserializationContext context)
    {
        JsonObject obj = json.getAsJsonObject();
        return F.a_3()
                .a((B) context.deserialize(obj.get("type"), B.class))
                .a((String) context.deserialize(obj.get("recordingName"), String.class)).a_2();
    }

    @Override
    public JsonElement serialize(F src, Type typeOfSrc, JsonSerializationContext context)
    {
        return serializeNode(src, typeOfSrc, context);
    }

    @Override
    public F deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
    {
        return deserializeNode(json, typeOfT, context);
    }
}
