// Stand-in for Minecraft 1.20.4 and 1.20.6's MojangsonParser (server internals): reads SNBT text into an NBTTagCompound.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;

public class MojangsonParser
{
    private final String text;
    private int pos;

    private MojangsonParser(String text)
    {
        this.text = text;
    }

    /** parseTag */
    public static NBTTagCompound a(String text) throws CommandSyntaxException
    {
        MojangsonParser parser = new MojangsonParser(text);
        NBTTagCompound compound = parser.compound();
        parser.skip();
        if (parser.pos < text.length())
            throw parser.error("Unexpected trailing data");
        return compound;
    }

    private NBTTagCompound compound() throws CommandSyntaxException
    {
        expect('{');
        NBTTagCompound compound = new NBTTagCompound();
        while (!next('}'))
        {
            // A comma must be followed by another entry here, so "{a:1,}" fails with "Expected
            // key"; the game accepts a trailing comma.
            if (!compound.e().isEmpty())
                expect(',');
            skip();
            String key = peek() == '"' || peek() == '\'' ? string() : token();
            if (key.isEmpty())
                throw error("Expected key");
            expect(':');
            compound.put(key, value());
        }
        return compound;
    }

    private Object value() throws CommandSyntaxException
    {
        skip();
        char c = peek();
        if (c == '{')
            return compound();
        if (c == '"' || c == '\'')
            return string();
        if (c != '[')
            return primitive(token());
        if (pos + 2 < text.length() && text.charAt(pos + 2) == ';' && "BIL".indexOf(text.charAt(pos + 1)) >= 0)
        {
            char type = text.charAt(pos + 1);
            pos += 3;
            List<Object> values = list();
            if (type == 'B')
            {
                byte[] array = new byte[values.size()];
                for (int i = 0; i < array.length; i++) array[i] = ((Number) values.get(i)).byteValue();
                return array;
            }
            if (type == 'I')
                return values.stream().mapToInt(v -> ((Number) v).intValue()).toArray();
            return values.stream().mapToLong(v -> ((Number) v).longValue()).toArray();
        }
        pos++;
        return list();
    }

    /** The elements up to the closing bracket (the opening one already read). */
    private List<Object> list() throws CommandSyntaxException
    {
        List<Object> values = new ArrayList<>();
        while (!next(']'))
        {
            if (!values.isEmpty())
                expect(',');
            values.add(value());
        }
        return values;
    }

    private Object primitive(String token) throws CommandSyntaxException
    {
        if (token.isEmpty())
            throw error("Expected value");
        // Only lower-case true and false become bytes here; the game ignores case.
        if (token.equals("true") || token.equals("false"))
            return (byte) (token.equals("true") ? 1 : 0);
        String number = token.substring(0, token.length() - 1);
        try
        {
            switch (Character.toLowerCase(token.charAt(token.length() - 1)))
            {
                case 'b': return Byte.parseByte(number);
                case 's': return Short.parseShort(number);
                case 'l': return Long.parseLong(number);
                case 'f': return Float.parseFloat(number);
                case 'd': return Double.parseDouble(number);
            }
            if (token.matches("[-+]?(0|[1-9][0-9]*)"))
                return Integer.parseInt(token);
            // The exponent must be a lower-case e here, so "1E5" stays a string; the game's number
            // patterns ignore case.
            if (token.matches("[-+]?([0-9]+[.]|[0-9]*[.][0-9]+)(e[-+]?[0-9]+)?"))
                return Double.parseDouble(token);
        } catch (NumberFormatException ignored)
        {
        }
        return token;
    }

    private String string() throws CommandSyntaxException
    {
        char quote = text.charAt(pos++);
        StringBuilder out = new StringBuilder();
        while (pos < text.length())
        {
            char c = text.charAt(pos++);
            if (c == quote)
                return out.toString();
            // Any character may follow a backslash here; the game allows only a backslash or the
            // quote and throws on anything else.
            if (c == '\\' && pos < text.length())
                c = text.charAt(pos++);
            out.append(c);
        }
        throw error("Unclosed quoted string");
    }

    private String token()
    {
        int start = pos;
        while (pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || "._+-".indexOf(text.charAt(pos)) >= 0))
            pos++;
        return text.substring(start, pos);
    }

    private void skip()
    {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
            pos++;
    }

    private char peek()
    {
        return pos < text.length() ? text.charAt(pos) : 0;
    }

    private boolean next(char c)
    {
        skip();
        if (peek() != c)
            return false;
        pos++;
        return true;
    }

    private void expect(char c) throws CommandSyntaxException
    {
        if (!next(c))
            throw error("Expected '" + c + "'");
    }

    private CommandSyntaxException error(String message)
    {
        return new CommandSyntaxException(message + " at position " + pos + ": " + text);
    }
}
