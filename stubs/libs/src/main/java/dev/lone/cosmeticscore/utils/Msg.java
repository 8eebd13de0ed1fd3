// Stand-in for CosmeticsCore's Msg: its log messages.
package dev.lone.cosmeticscore.utils;

import java.util.logging.Logger;

public class Msg
{
    public static void error(String message)
    {
        Logger.getLogger("CosmeticsCore").severe(message);
    }
}
