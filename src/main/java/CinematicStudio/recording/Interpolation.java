/*
 * Interpolation choices a camera node can hold, LINEAR or SMOOTH.
 */
package CinematicStudio.recording;

public enum Interpolation {
    LINEAR, SMOOTH
}
