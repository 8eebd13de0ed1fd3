// Stand-in for LoneLibs' S: string helpers.
package dev.lone.LoneLibs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class S
{
    /** A new modifiable list of the strings. */
    public static List<String> list(String... strings)
    {
        return new ArrayList<>(Arrays.asList(strings));
    }
}
