/*
 * Gson-exposed author name and UUID string stored in a Header.
 */
package CinematicStudio.recording;

import com.google.gson.annotations.Expose;

@SuppressWarnings("FieldCanBeLocal")
class Author
{
    @Expose
    String name;
    @Expose
    String uuid;
}
