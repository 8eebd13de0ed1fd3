/*
 * Each register call stamps its own time and then compares the two stamps, with a tolerance that
 * grows with the player's ping but is never below 51 ms.
 */
package CinematicStudio.recording;

import org.bukkit.entity.Player;

// Runs the action when a sneak and a jump happen at nearly the same time
class DoubleActionDetector {
    private final Player player;

    private final Runnable action;

    private long lastSneakTime;


    private long lastJumpTime;

    public DoubleActionDetector(Player player, Runnable action) {
        this.player = player;
        this.action = action;
    }

    private boolean check() {
        long sinceJump = System.currentTimeMillis() - this.lastJumpTime;
        long sinceSneak = System.currentTimeMillis() - this.lastSneakTime;
        // For example, a sneak at 1000 ms and a jump at 1030 ms give a difference of 30 on the
        // jump, which is under 51, so the action runs; until both have been stamped, the
        // difference is roughly the clock value and the action cannot fire.
        if (Math.abs(sinceSneak - sinceJump) < Math.max(this.player.getPing(), 51)) {
            this.action.run();
            return true;
        }
        return false;
    }

    public boolean registerJump() {
        this.lastJumpTime = System.currentTimeMillis();
        return this.check();
    }

    public boolean registerSneak() {
        this.lastSneakTime = System.currentTimeMillis();
        return this.check();
    }
}
