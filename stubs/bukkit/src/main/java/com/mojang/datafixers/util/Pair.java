// Stand-in for datafixerupper's Pair (shipped with the Minecraft server).
package com.mojang.datafixers.util;

public record Pair<F, S>(F getFirst, S getSecond)
{
}
