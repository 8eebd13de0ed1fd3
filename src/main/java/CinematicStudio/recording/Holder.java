/*
 * Mutable single-value box. isPresent treats null as empty, so of(null) and empty() behave the
 * same.
 */
package CinematicStudio.recording;

public class Holder<T>
{
    public T value;

    /**
     * Package-private; other code goes through of or empty.
     */
    Holder(T val)
    {
        value = val;
    }

    public static <T> Holder<T> of(T val)
    {
        return new Holder<>(val);
    }

    public static <T> Holder<T> empty()
    {
        return new Holder<>(null);
    }

    public boolean isPresent()
    {
        return value != null;
    }

    public void setValue(T value)
    {
        this.value = value;
    }
}
