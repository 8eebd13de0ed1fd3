// Stand-in for Minecraft 1.21.1's MojangsonParser (TagParser): reads SNBT text into a compound.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MojangsonParser
{
    private static final Pattern NUMBER = Pattern.compile("[-+]?(?:\\d+\\.?|\\d*\\.\\d+)(?:e[-+]?\\d+)?([bslfd]?)", Pattern.CASE_INSENSITIVE);
    private final String text;
    private int pos;

    private MojangsonParser(String text)
    {
        this.text = text;
    }

    public static NBTTagCompound a(String text) throws CommandSyntaxException
    {
        MojangsonParser parser = new MojangsonParser(text);
        NBTTagCompound tag = parser.compound();
        parser.skip();
        if (parser.pos != text.length())
        {
            throw parser.error("Unexpected trailing data");
        }
        return tag;
    }

    static boolean isUnquoted(String text)
    {
        return !text.isEmpty() && text.chars().allMatch(c -> isUnquoted((char) c));
    }

    private static boolean isUnquoted(char c)
    {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+';
    }

    private NBTTagCompound compound() throws CommandSyntaxException
    {
        expect('{');
        NBTTagCompound tag = new NBTTagCompound();
        if (!next('}'))
        {
            do
            {
                skip();
                String key = pos < text.length() && (text.charAt(pos) == '"' || text.charAt(pos) == '\'') ? quoted() : token();
                if (key.isEmpty())
                {
                    throw error("Expected key");
                }
                expect(':');
                tag.put(key, value());
            } while (next(','));
            expect('}');
        }
        return tag;
    }

    private Object value() throws CommandSyntaxException
    {
        skip();
        char c = pos < text.length() ? text.charAt(pos) : 0;
        if (c == '{')
            return compound();
        if (c == '[')
            return list();
        if (c == '"' || c == '\'')
            return quoted();
        String token = token();
        if (token.isEmpty())
        {
            throw error("Expected value");
        }
        return scalar(token);
    }

    private Object list() throws CommandSyntaxException
    {
        expect('[');
        // Only the I; prefix marks a typed array, so "[B;1b]" fails with "Expected ']'", where
        // Minecraft's parser also reads B; and L; arrays.
        boolean intArray = text.startsWith("I;", pos);
        if (intArray)
        {
            pos += 2;
        }
        List<Object> values = new ArrayList<>();
        if (!next(']'))
        {
            do
            {
                values.add(value());
            } while (next(','));
            expect(']');
        }
        // Mixed lists such as [1,"a"] are kept as they are, while Minecraft's parser rejects a
        // list whose elements differ in type.
        if (!intArray)
        {
            return values;
        }
        int[] array = new int[values.size()];
        for (int i = 0; i < array.length; i++)
        {
            if (!(values.get(i) instanceof Integer value))
            {
                throw error("Expected an int in the int array");
            }
            array[i] = value;
        }
        return array;
    }

    /** A number (by its suffix), true/false as a byte, or else the text itself. */
    private static Object scalar(String token)
    {
        if (token.equals("true") || token.equals("false"))
        {
            return (byte) (token.equals("true") ? 1 : 0);
        }
        Matcher matcher = NUMBER.matcher(token);
        if (!matcher.matches())
        {
            return token;
        }
        String number = token.substring(0, matcher.start(1));
        try
        {
            return switch (Character.toLowerCase(token.charAt(token.length() - 1)))
            {
                case 'b' -> Byte.parseByte(number);
                case 's' -> Short.parseShort(number);
                case 'l' -> Long.parseLong(number);
                case 'f' -> Float.parseFloat(number);
                case 'd' -> Double.parseDouble(number);
                default -> number.contains(".") || number.toLowerCase().contains("e") ? (Object) Double.parseDouble(number) : (Object) Integer.parseInt(number);
            };
        } catch (NumberFormatException e)
        {
            return token;
        }
    }

    private String token()
    {
        skip();
        int start = pos;
        while (pos < text.length() && isUnquoted(text.charAt(pos)))
        {
            pos++;
        }
        return text.substring(start, pos);
    }

    private String quoted() throws CommandSyntaxException
    {
        // After a backslash any character is taken as it stands, so \n gives "n", whereas
        // Minecraft's parser only allows escaping a backslash or a quote and throws on the rest.
        char quote = text.charAt(pos++);
        StringBuilder out = new StringBuilder();
        while (pos < text.length())
        {
            char c = text.charAt(pos++);
            if (c == quote)
            {
                return out.toString();
            }
            if (c == '\\' && pos < text.length())
            {
                c = text.charAt(pos++);
            }
            out.append(c);
        }
        throw error("Unclosed quoted string");
    }

    private void skip()
    {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos)))
        {
            pos++;
        }
    }

    private boolean next(char c)
    {
        skip();
        if (pos < text.length() && text.charAt(pos) == c)
        {
            pos++;
            return true;
        }
        return false;
    }

    private void expect(char c) throws CommandSyntaxException
    {
        if (!next(c))
        {
            throw error("Expected '" + c + "'");
        }
    }

    private CommandSyntaxException error(String message)
    {
        return new CommandSyntaxException(message + " at position " + pos + ": " + text);
    }
}
