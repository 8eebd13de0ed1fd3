package CinematicStudio.recording;

import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

/**
 * Keeps the full generic type, so Gson builds a sorted map of rows with AbstractNode nodes.
 */
class TimelineRowsTypeToken extends TypeToken<TreeMap<Integer, NodeMap<AbstractNode>>>
{
}
