package CinematicStudio.recording;

/**
 * The editor's labels, which are English as written.
 */
public class Lang
{
    public static String t(String text)
    {
        return text;
    }
}
