/*
 * Lists player animations with integer ids. fromBukkit handles only ARM_SWING and OFF_ARM_SWING
 * and throws IllegalStateException for any other type, so it never returns the other three
 * constants.
 */
package CinematicStudio.recording;

import org.bukkit.event.player.PlayerAnimationType;

public enum PlayerAnimation {
    SWING_MAIN_HAND(0),
    WAKE_UP(2),
    SWING_OFF_HAND(3),
    CRITICAL_HIT(4),
    MAGIC_CRITICAL_HIT(5);

    public final int id;

    PlayerAnimation(int id) {
        this.id = id;
    }

    public static PlayerAnimation fromBukkit(PlayerAnimationType type) {
        return switch (type) {
            case OFF_ARM_SWING -> SWING_OFF_HAND;
            case ARM_SWING -> SWING_MAIN_HAND;
            default -> throw new IllegalStateException("Unexpected value: " + type);
        };
    }
}
