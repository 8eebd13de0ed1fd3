/*
 * Node kinds, each tied to the class that holds its data, so code can go from a type to its class.
 */
package CinematicStudio.recording;

public enum NodeType {
    CAMERA(CameraNode.class),
    ACTOR_RECORDING(ActorRecordingNode.class),
    COMMAND(CommandNode.class),
    PARTICLE(ParticleNode.class),
    SOUND(SoundNode.class);

    public final Class<? extends AbstractNode> nodeClass;

    NodeType(Class<? extends AbstractNode> clz) {
        this.nodeClass = clz;
    }
}
