// Stand-in for LoneLibs' Sets: collection helpers.
package dev.lone.LoneLibs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Sets
{
    /** A new modifiable list of the elements. */
    @SafeVarargs
    public static <T> List<T> list(T... elements)
    {
        return new ArrayList<>(Arrays.asList(elements));
    }
}
