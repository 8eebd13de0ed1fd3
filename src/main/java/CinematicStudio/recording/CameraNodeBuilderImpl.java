package CinematicStudio.recording;

/**
 * Concrete builder returned by CameraNode.builder(). self, selfTyped, build and buildTyped all resolve to
 * this instance.
 */
final class CameraNodeBuilderImpl extends CameraNodeBuilder {
    protected CameraNodeBuilderImpl thisBuilder() {
        return this;
    }

    @Override
    public CameraNode buildTyped() {
        return new CameraNode(this);
    }

    @Override
    protected CameraNodeBuilder selfTyped() {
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
