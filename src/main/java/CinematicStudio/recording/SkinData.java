package CinematicStudio.recording;

/**
 * An actor's skin: a texture value and signature, or the viewer's own skin.
 */
public class SkinData {
    private String texture;
    private String signature;
    private boolean useViewerSkin;

    public String getTexture() {
        return texture;
    }

    public String getSignature() {
        return signature;
    }

    public boolean useViewerSkin() {
        return useViewerSkin;
    }
}
