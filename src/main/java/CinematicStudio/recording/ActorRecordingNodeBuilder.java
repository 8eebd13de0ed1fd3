package CinematicStudio.recording;

/**
 * This extends the raw AbstractNodeBuilder, so inherited setters return the raw type. selfTyped and
 * buildTyped carry the typed chain at this level.
 */
public abstract class ActorRecordingNodeBuilder<C extends ActorRecordingNode, B extends ActorRecordingNodeBuilder<C, B>> extends AbstractNodeBuilder {
    String recordingName;
    ActorRecording cachedRecording;

    public B setRecordingName(String recordingName) {
        this.recordingName = recordingName;
        return selfTyped();
    }

    public B setCachedRecording(ActorRecording cachedRecording) {
        this.cachedRecording = cachedRecording;
        return selfTyped();
    }

    protected abstract B selfTyped();

    public abstract C buildTyped();

    @Override
    public String toString() {
        return "ActorRecordingNode.ActorRecordingNodeBuilder(super=" + super.toString() + ", recordingName=" + this.recordingName + ", cachedRecording=" + this.cachedRecording + ")";
    }

    /**
     * build and self forward to buildTyped and selfTyped to meet the base builder's contract.
     */
    @Override
    public AbstractNode build() {
        return buildTyped();
    }

    @Override
    protected AbstractNodeBuilder self() {
        return selfTyped();
    }
}
