package CinematicStudio.recording;

/**
 * This extends the raw AbstractNodeBuilder, so inherited setters return the raw type. self2 and
 * build2 carry the typed chain at this level.
 */
public abstract class ActorRecordingNodeBuilder<C extends ActorRecordingNode, B extends ActorRecordingNodeBuilder<C, B>> extends AbstractNodeBuilder {
    String recordingName;
    ActorRecording cachedRecording;

    public B setRecordingName(String recordingName) {
        this.recordingName = recordingName;
        return self2();
    }

    public B setCachedRecording(ActorRecording cachedRecording) {
        this.cachedRecording = cachedRecording;
        return self2();
    }

    protected abstract B self2();

    public abstract C build2();

    @Override
    public String toString() {
        return "ActorRecordingNode.ActorRecordingNodeBuilder(super=" + super.toString() + ", recordingName=" + this.recordingName + ", cachedRecording=" + this.cachedRecording + ")";
    }

    /**
     * build and self forward to build2 and self2 to meet the base builder's contract.
     */
    @Override
    public AbstractNode build() {
        return build2();
    }

    @Override
    protected AbstractNodeBuilder self() {
        return self2();
    }
}
