package dev.lone.CinematicStudio.gson;

/**
 * A cinematic or recording file holds JSON that can't be turned into its objects.
 */
public class RecordingJsonException extends RuntimeException
{
    public RecordingJsonException(String message)
    {
        super(message);
    }
}
