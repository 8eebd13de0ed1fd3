package CinematicStudio.recording;

import org.bukkit.entity.Player;

public class ActorRecordingNode extends AbstractNode {

    public final String recordingName;
    private ActorRecording cachedRecording;

    public ActorRecordingNode(int index, String recordingName) {
        super(index, NodeType.ACTOR_RECORDING);
        this.recordingName = recordingName;
    }

    /**
     * Resolves lazily: first this field, then the shared cache, then ActorRecording.load. Only a
     * non-null load is cached, so a missing recording is looked up again on every call.
     */
    public ActorRecording getRecording() {
        if (cachedRecording == null) {
            ActorRecording r = CinematicManager.recordingCache.getIfPresent(recordingName);
            if (r == null) {
                this.cachedRecording = ActorRecording.load(recordingName);
                if (this.cachedRecording != null) {
                    CinematicManager.recordingCache.put(recordingName, this.cachedRecording);
                }
            } else {
                this.cachedRecording = r;
            }
        }
        return cachedRecording;
    }

    public ReplaySession playFor(Player p) {
        return getRecording() == null ? null : getRecording().play(p);
    }

    @Override
    public int getLength() {
        // Length is 0 when the recording cannot be resolved.
        if (getRecording() == null) {
            return 0;
        }
        return getRecording().getRecording().getDelay();
    }

    /**
     * The next node's time is ignored; the length is always the recording timeline's own length.
     */
    @Override
    public int lengthAt(Integer nextNodeTime) {
        return getLength();
    }

    protected ActorRecordingNode(ActorRecordingNodeBuilder<?, ?> b) {
        super(b);
        this.recordingName = b.recordingName;
        this.cachedRecording = b.cachedRecording;
    }

    public static ActorRecordingNodeBuilder<?, ?> builder() {
        return new ActorRecordingNodeBuilderImpl();
    }

}
