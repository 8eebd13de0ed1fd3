/*
 * Gson-exposed metadata for saved data: format version, server and Bukkit version strings,
 * creation and save dates, and author. The constructor always creates an Author, so author is not
 * null after construction.
 */
package CinematicStudio.recording;

import com.google.gson.annotations.Expose;

@SuppressWarnings("FieldCanBeLocal")
public class Header
{
    @Expose
    Integer version;
    @Expose
    String serverVersion;
    @Expose
    String bukkitVersion;
    @Expose
    String creationDate;
    @Expose
    String saveDate;
    @Expose
    Author author;

    public Header()
    {
        author = new Author();
    }

    /**
     * True when no version field was read, because Integer stays null when the key is absent.
     */
    public boolean isVersionMissing()
    {
        return version == null;
    }
}
