package CinematicStudio.recording;

import java.util.Map;
import java.util.TreeMap;

import org.bukkit.entity.Player;

/**
 * A node of a timeline row, placed at a tick. It knows its row, so it can find its neighbours and
 * its length, which lasts until the next node of the row starts.
 */
public abstract class AbstractNode {
    public NodeType type;
    transient TreeMap<Integer, AbstractNode> cachedRow;
    int cachedIndex;

    public AbstractNode(int tick, NodeType type) {
        this.cachedIndex = tick;
        this.type = type;
    }

    protected AbstractNode(AbstractNodeBuilder<?, ?> b) {
        this.type = b.type;
        this.cachedRow = b.cachedRow;
        this.cachedIndex = b.cachedIndex;
    }

    public static <T extends AbstractNode> T attach(T node, TreeMap<Integer, ? extends AbstractNode> row, int tick) {
        node.setRow(row);
        node.cachedIndex = tick;
        return node;
    }

    @SuppressWarnings("unchecked")
    public void setRow(TreeMap<Integer, ? extends AbstractNode> row) {
        this.cachedRow = (TreeMap<Integer, AbstractNode>) row;
    }

    public int getStartTick() {
        return cachedIndex;
    }

    public AbstractNode getPrevious() {
        Map.Entry<Integer, AbstractNode> entry = cachedRow.lowerEntry(cachedIndex);
        return entry != null ? entry.getValue() : null;
    }

    public AbstractNode getNext() {
        Map.Entry<Integer, AbstractNode> entry = cachedRow.higherEntry(cachedIndex);
        return entry != null ? entry.getValue() : null;
    }

    /**
     * Ticks to the next node, or 0 without a next node.
     */
    public int lengthAt(Integer nextNodeTime) {
        return nextNodeTime != null ? nextNodeTime : 0;
    }

    public int getLength() {
        AbstractNode next = getNext();
        return lengthAt(next != null ? next.getStartTick() - getStartTick() : null);
    }

    public boolean hasLength() {
        return getLengthOr(0) > 0;
    }

    /**
     * The fallback stands in when the length can't be computed.
     */
    public int getLengthOr(int fallback) {
        try {
            return getLength();
        } catch (NullPointerException e) {
            return fallback;
        }
    }

    public int getEndTick() {
        return getStartTick() + getLengthOr(0);
    }

    /**
     * The length in milliseconds, as the playback counts it.
     */
    public int getDurationMillis() {
        return getLength() * 50;
    }

    public void execute(Player player) {
    }
}
