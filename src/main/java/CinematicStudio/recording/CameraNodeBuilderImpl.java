package CinematicStudio.recording;

/**
 * Concrete builder returned by CameraNode.builder(). self, self3, build and build3 all resolve to
 * this instance.
 */
final class CameraNodeBuilderImpl extends CameraNodeBuilder {
    protected CameraNodeBuilderImpl thisBuilder() {
        return this;
    }

    @Override
    public CameraNode build3() {
        return new CameraNode(this);
    }

    @Override
    protected CameraNodeBuilder self3() {
        return thisBuilder();
    }

    @Override
    public AbstractNode build() {
        return build3();
    }

    @Override
    protected AbstractNodeBuilder self() {
        return thisBuilder();
    }
}
