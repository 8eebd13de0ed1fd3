/*
 * A runtime-retained annotation on types that pairs a class with a target type and a Version, for
 * reading by reflection.
 */
package CinematicStudio.recording;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import lonelibs.dev.lone.fastnbt.nms.Version;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface NmsBinding
{
    Class<?> type();

    Version version();
}
