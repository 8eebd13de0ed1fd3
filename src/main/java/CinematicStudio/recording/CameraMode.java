/*
 * Camera modes, each flagged with whether it puts the viewer in spectator.
 */
package CinematicStudio.recording;

public enum CameraMode {
    NORMAL(false),
    SPECTATOR(true),
    SPECTATOR_TELEPORT(true);

    public final boolean usesSpectator;

    CameraMode(boolean spectator) {
        this.usesSpectator = spectator;
    }
}
