package CinematicStudio.recording;

/**
 * Concrete builder returned by ActorRecordingNode.builder(). Every self variant returns this same
 * instance.
 */
final class ActorRecordingNodeBuilderImpl extends ActorRecordingNodeBuilder {
    protected ActorRecordingNodeBuilderImpl thisBuilder() {
        return this;
    }

    @Override
    public ActorRecordingNode build2() {
        return new ActorRecordingNode(this);
    }

    @Override
    protected ActorRecordingNodeBuilder self2() {
        return thisBuilder();
    }

    @Override
    public AbstractNode build() {
        return build2();
    }

    @Override
    protected AbstractNodeBuilder self() {
        return thisBuilder();
    }
}
