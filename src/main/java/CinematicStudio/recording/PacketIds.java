/*
 * Holds packet ids that NmsPacketSender's static initializer assigns, plus a protocol version
 * threshold check.
 */
package CinematicStudio.recording;

public final class PacketIds
{
    public static int teleportPacketId;
    public static int headRotationPacketId;
    public static int vehicleMovePacketId;

    public static boolean isModernProtocol(int protocolVersion)
    {
        return protocolVersion >= 762;
    }
}
