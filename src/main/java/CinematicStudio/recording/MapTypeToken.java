/*
 * A Gson type token for a TreeMap from Integer keys to NodeMap<AbstractNode> values, holding a
 * Cinematic reference.
 */
package CinematicStudio.recording;

import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

class MapTypeToken extends TypeToken<TreeMap<Integer, NodeMap<AbstractNode>>> {

    final Cinematic owner;

    MapTypeToken(final Cinematic owner) {
        this.owner = owner;
    }
}
