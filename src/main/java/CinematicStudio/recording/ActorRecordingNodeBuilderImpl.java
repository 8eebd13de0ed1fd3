/*
 * Concrete builder returned by ActorRecordingNode.builder(); self and selfTyped return this
 * instance, and build and buildTyped make a node from its fields.
 */
package CinematicStudio.recording;

final class ActorRecordingNodeBuilderImpl extends ActorRecordingNodeBuilder {
    protected ActorRecordingNodeBuilderImpl thisBuilder() {
        return this;
    }

    @Override
    public ActorRecordingNode buildTyped() {
        return new ActorRecordingNode(this);
    }

    @Override
    protected ActorRecordingNodeBuilder selfTyped() {
        return thisBuilder();
    }

    @Override
    public AbstractNode build() {
        return buildTyped();
    }

    @Override
    protected AbstractNodeBuilder self() {
        return thisBuilder();
    }
}
