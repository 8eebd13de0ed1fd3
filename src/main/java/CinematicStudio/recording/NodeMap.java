package CinematicStudio.recording;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * TreeMap keyed by tick that also records each key's insertion position, so a node can be found by
 * tick or by position.
 */
public class NodeMap<V extends AbstractNode> extends TreeMap<Integer, V> {
    // Position at which each key was inserted
    private final Map<Integer, Integer> insertionOrder = new HashMap<>();

    public V putNode(Integer key, V value) {
        V prev = super.put(key, value);
        // For a new key, the position is the number of keys already recorded. For example, the
        // third new key gets 2. A key put again keeps its position.
        insertionOrder.putIfAbsent(key, insertionOrder.size());
        return prev;
    }

    public V removeNode(Object key) {
        V prev = super.remove(key);
        Integer index = insertionOrder.remove(key);
        // Later positions move down one, so positions stay 0 to size - 1.
        if (index != null)
            insertionOrder.replaceAll((k, i) -> i > index ? i - 1 : i);
        return prev;
    }

    @Override
    public void clear() {
        super.clear();
        insertionOrder.clear();
    }

    public int indexOf(Integer key) {
        Integer index = insertionOrder.get(key);
        return index != null ? index : -1;
    }

    public Integer keyAt(int index) {
        if (index < 0 || index >= insertionOrder.size()) {
            return null;
        }
        // Linear scan over recorded positions. Returns null when the index is out of range or
        // matches no key.
        for (Integer key : insertionOrder.keySet()) {
            if (insertionOrder.get(key) == index) {
                return key;
            }
        }
        return null;
    }

    /**
     * put and remove are routed through putNode and removeNode so the position map stays in step
     * with the tree.
     */
    @Override
    public V remove(Object key) {
        return removeNode(key);
    }

    @Override
    public V put(Integer key, V value) {
        return putNode(key, value);
    }
}
