/*
 * Base of a self-typed builder chain for timeline nodes: it holds the type, row and index that
 * every node builder shares, and each setter returns self() so a subclass's chain keeps its own
 * builder type until build() makes the node.
 */
package CinematicStudio.recording;

import java.util.TreeMap;

public abstract class AbstractNodeBuilder<C extends AbstractNode, B extends AbstractNodeBuilder<C, B>> {
    NodeType type;
    TreeMap<Integer, AbstractNode> cachedRow;
    int cachedIndex;

    public B setType(NodeType type) {
        this.type = type;
        return self();
    }

    public B setCachedRow(TreeMap<Integer, AbstractNode> cachedRow) {
        this.cachedRow = cachedRow;
        return self();
    }

    public B setCachedIndex(int cachedIndex) {
        this.cachedIndex = cachedIndex;
        return self();
    }

    protected abstract B self();

    public abstract C build();

    @Override
    public String toString() {
        return "AbstractNode.AbstractNodeBuilder(type=" + this.type + ", cachedRow=" + this.cachedRow + ", cachedIndex=" + this.cachedIndex + ")";
    }
}
