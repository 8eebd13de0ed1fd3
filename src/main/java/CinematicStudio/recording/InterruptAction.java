/*
 * Action that Tasks.runLoopAsync runs once, after its sleeping loop is interrupted.
 */
package CinematicStudio.recording;

@FunctionalInterface
public interface InterruptAction
{
    boolean enabled = false;
    void run();
}
