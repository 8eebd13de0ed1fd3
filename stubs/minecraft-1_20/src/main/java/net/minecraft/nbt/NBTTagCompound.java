// Stand-in for Minecraft 1.20.4 and 1.20.6's NBTTagCompound (server internals): named tags (Byte, Short, Integer, Long, Float,
// Double, String, byte[], int[], long[], List, NBTTagCompound), written as SNBT text.
package net.minecraft.nbt;

import java.lang.reflect.Array;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TreeMap;

public class NBTTagCompound
{
    /**
     * Keys stay sorted, so e() lists them in order; the game's compound keeps them in a hash map
     * with no set order.
     */
    private final Map<String, Object> tags = new TreeMap<>();

    public void put(String key, Object value)
    {
        tags.put(key, value);
    }

    public Object get(String key)
    {
        return tags.get(key);
    }

    /** getAllKeys */
    public Set<String> e()
    {
        return tags.keySet();
    }

    /** remove */
    public void r(String key)
    {
        tags.remove(key);
    }

    /** SNBT, keys sorted, as the game writes it. */
    @Override
    public String toString()
    {
        StringJoiner out = new StringJoiner(",", "{", "}");
        for (String key : tags.keySet())
            out.add((key.matches("[A-Za-z0-9._+-]+") ? key : quote(key)) + ":" + write(tags.get(key)));
        return out.toString();
    }

    static String write(Object value)
    {
        if (value instanceof String s) return quote(s);
        if (value instanceof Byte) return value + "b";
        if (value instanceof Short) return value + "s";
        if (value instanceof Long) return value + "L";
        if (value instanceof Float) return value + "f";
        if (value instanceof Double) return value + "d";
        if (value instanceof List<?> list)
        {
            StringJoiner out = new StringJoiner(",", "[", "]");
            list.forEach(element -> out.add(write(element)));
            return out.toString();
        }
        if (value.getClass().isArray())
        {
            String type = value instanceof byte[] ? "B" : value instanceof int[] ? "I" : "L";
            StringJoiner out = new StringJoiner(",", "[" + type + ";", "]");
            for (int i = 0; i < Array.getLength(value); i++)
                out.add(Array.get(value, i) + (type.equals("I") ? "" : type));
            return out.toString();
        }
        return value.toString();
    }

    /** Quotes with " unless the text holds a " first, escaping the chosen quote and backslashes. */
    static String quote(String text)
    {
        StringBuilder out = new StringBuilder(" ");
        char quote = 0;
        for (char c : text.toCharArray())
        {
            if (c == '\\')
                out.append('\\');
            else if (c == '"' || c == '\'')
            {
                if (quote == 0)
                    quote = c == '"' ? '\'' : '"';
                if (quote == c)
                    out.append('\\');
            }
            out.append(c);
        }
        if (quote == 0)
            quote = '"';
        out.setCharAt(0, quote);
        return out.append(quote).toString();
    }
}
