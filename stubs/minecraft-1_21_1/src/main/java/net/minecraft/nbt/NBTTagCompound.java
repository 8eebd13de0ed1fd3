// Stand-in for Minecraft 1.21.1's NBTTagCompound (CompoundTag): named tags, written as SNBT text.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * Values are Byte, Short, Integer, Long, Float, Double, String, int[], List and NBTTagCompound;
 * booleans are kept as bytes.
 */
public class NBTTagCompound
{
    private final Map<String, Object> tags = new TreeMap<>();

    /** The keys, sorted. */
    public Set<String> e()
    {
        return tags.keySet();
    }

    public void r(String key)
    {
        tags.remove(key);
    }

    public void put(String key, Object value)
    {
        tags.put(key, value instanceof Boolean flag ? (byte) (flag ? 1 : 0) : value);
    }

    public Object get(String key)
    {
        return tags.get(key);
    }

    @Override
    public String toString()
    {
        return tags.entrySet().stream()
                .map(tag -> (MojangsonParser.isUnquoted(tag.getKey()) ? tag.getKey() : quote(tag.getKey())) + ":" + write(tag.getValue()))
                .collect(Collectors.joining(",", "{", "}"));
    }

    private static String write(Object value)
    {
        if (value instanceof String text)
            return quote(text);
        if (value instanceof List<?> list)
            return list.stream().map(NBTTagCompound::write).collect(Collectors.joining(",", "[", "]"));
        if (value instanceof int[] array)
            return Arrays.stream(array).mapToObj(String::valueOf).collect(Collectors.joining(",", "[I;", "]"));
        String suffix = value instanceof Byte ? "b" : value instanceof Short ? "s" : value instanceof Long ? "L" : value instanceof Float ? "f" : value instanceof Double ? "d" : "";
        return value + suffix;
    }

    private static String quote(String text)
    {
        // Always uses double quotes, so a"b becomes "a\"b", whereas Minecraft switches to single
        // quotes for text that holds a double quote and writes 'a"b'.
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
