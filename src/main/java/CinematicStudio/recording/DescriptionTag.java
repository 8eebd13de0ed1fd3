/*
 * Source-only annotation holding a description string, empty by default; it is not present at run
 * time.
 */
package CinematicStudio.recording;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DescriptionTag
{
    String description() default "";
}
