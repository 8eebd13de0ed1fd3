/*
 * Annotation with three boolean switches, all true by default; SOURCE retention drops it at
 * compile time, so reflection cannot read it.
 */
package CinematicStudio.recording;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ActionFlags
{
    boolean sendPacket() default true;
    boolean playSound() default true;
    boolean spawnParticles() default true;
}
