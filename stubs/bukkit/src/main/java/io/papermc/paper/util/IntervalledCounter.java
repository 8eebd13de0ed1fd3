// Stand-in for Paper's IntervalledCounter (shipped with Paper servers): the packet-rate counter a connection holds.
package io.papermc.paper.util;

public class IntervalledCounter
{
    public IntervalledCounter(long intervalNanos)
    {
    }
}
