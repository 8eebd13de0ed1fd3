/*
 * Pairs a consumer with the class of the values it takes; accept forwards each value to the
 * consumer.
 */
package CinematicStudio.recording;

import java.util.function.Consumer;

public class TypedHandler<T>
{
    public final Consumer<T> action;
    public final Class<T> type;

    public TypedHandler(Consumer<T> action, Class<T> type)
    {
        this.action = action;
        this.type = type;
    }

    void accept(T value)
    {
        this.action.accept(value);
    }
}
