/*
 * Converts an ActorRecordingNode to and from a JSON object that holds only its "type" and
 * "recordingName" fields, as a Gson adapter. Gson calls serialize and deserialize, which hand off
 * to serializeNode and deserializeNode.
 */
package dev.lone.CinematicStudio.gson;

import CinematicStudio.recording.ActorRecordingNode;
import CinematicStudio.recording.NodeType;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class ActorRecordingPlayNodeAdapter implements JsonDeserializer<ActorRecordingNode>, JsonSerializer<ActorRecordingNode>
{

    public JsonElement serializeNode(ActorRecordingNode node, Type typeOfSrc, JsonSerializationContext context)
    {
        JsonObject obj = new JsonObject();
        // Each field is encoded through the context, so the NodeType's JSON form follows whatever
        // Gson configuration is in use.
        obj.add("type", context.serialize(node.type));
        obj.add("recordingName", context.serialize(node.recordingName));
        return obj;
    }

    public ActorRecordingNode deserializeNode(JsonElement json, Type typeOfT, JsonDeserializationContext context)
    {
        // Input that is not a JSON object makes getAsJsonObject throw. A missing key gives null
        // from get, and that null is passed to the builder setter.
        JsonObject obj = json.getAsJsonObject();
        return (ActorRecordingNode) ActorRecordingNode.builder()
                .setRecordingName(context.deserialize(obj.get("recordingName"), String.class))
                .setType(context.deserialize(obj.get("type"), NodeType.class)).build();
    }

    @Override
    public JsonElement serialize(ActorRecordingNode src, Type typeOfSrc, JsonSerializationContext context)
    {
        return serializeNode(src, typeOfSrc, context);
    }

    @Override
    public ActorRecordingNode deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
    {
        return deserializeNode(json, typeOfT, context);
    }
}
