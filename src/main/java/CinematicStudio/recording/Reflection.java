/*
 * Static helpers that find constructors and fields by reflection and make them accessible as they
 * are found. Depending on the method, a failed lookup either returns null or throws
 * RuntimeException wrapping the cause. Field searches match on exact declared type, in
 * getDeclaredFields order.
 */
package CinematicStudio.recording;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class Reflection {

    public static boolean enabled = false;

    public static <T> Constructor<T> findConstructor(Class<?> clazz, Class<?>... paramTypes) {
        try {
            return (Constructor<T>) clazz.getConstructor(paramTypes);
        } catch (NoSuchMethodException ignored) {
        }
        // Falls back to declared non-public constructors only when no public one matches, and
        // returns null if neither matches.
        try {
            final Constructor<?> constructor = clazz.getDeclaredConstructor(paramTypes);
            constructor.setAccessible(true);
            return (Constructor<T>) constructor;
        } catch (NoSuchMethodException ignored) {
        }
        return null;
    }

    public static Field findFieldOfType(Class<?> clazz, Class<?> type) {
        for (Field field : clazz.getDeclaredFields()) {
            // This is an exact type match, so a field declared as a subtype or supertype of type
            // is skipped.
            if (field.getType() == type) {
                field.setAccessible(true);
                return field;
            }
        }
        return null;
    }

    /**
     * index is zero-based and counts only matching fields. With two String fields, index 1 gives
     * the second field and index 2 returns null.
     */
    public static Field findFieldOfType(Class<?> clazz, Class<?> type, int index) {
        int i = 0;
        for (Field field : clazz.getDeclaredFields()) {
            if (field.getType() == type) {
                if (i == index) {
                    field.setAccessible(true);
                    return field;
                }
                i++;
            }
        }
        return null;
    }

    public static <T> T getStaticFieldValue(Class<?> clazz, Class<?> type, int index) {
        final Field field = findFieldOfType(clazz, type, index);
        Object value = null;
        try {
            // null is passed as the instance, so the matched field must be static. If no field
            // matched, field is null and this throws NullPointerException.
            value = field.get(null);
        } catch (IllegalAccessException ignored) {
        }
        return (T) value;
    }

    public static <T> T readField(Field field, Object instance) {
        try {
            return (T) field.get(instance);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Failed to read field " + field.getName(), e);
        }
    }

    public static <T> void writeField(Field field, Object instance, T value) {
        try {
            // Sets accessible on every call, unlike readField, which relies on the field already
            // being accessible.
            field.setAccessible(true);
            field.set(instance, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Failed to write field " + field.getName(), e);
        }
    }

    public static <T> MethodHandle findConstructorHandle(Class<T> clazz, Class<?>... paramTypes) {
        try {
            MethodType methodType = MethodType.methodType(void.class, paramTypes);
            // privateLookupIn gives access to the private constructors of clazz, and any failure,
            // including a missing constructor, is rethrown as RuntimeException.
            MethodHandles.Lookup lookup = MethodHandles.privateLookupIn(clazz, MethodHandles.lookup());
            return lookup.findConstructor(clazz, methodType);
        } catch (Throwable e) {
            throw new RuntimeException("Failed to find constructor.", e);
        }
    }
}
