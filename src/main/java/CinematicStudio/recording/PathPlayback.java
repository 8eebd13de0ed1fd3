/*
 * Base for camera movement along one segment, from a camera node to the node after it. A subclass
 * supplies interpolate. Each advanceOrFinish call moves the shared cursorLocation by one step of
 * stepMillis, applies mode offsets and fade titles, and moves the player or the spectator vehicle
 * to it. elapsedMillis grows with each completed tick until it reaches the node's duration.
 */
package CinematicStudio.recording;

import dev.lone.CinematicStudio.Settings;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.entity.Player;

abstract class PathPlayback {
    private final Player player;
    private final int stepMillis;
    private final FakeVehicleTracker spectatorController;
    private final CameraMode cameraMode;
    protected final CameraNode node;
    protected final CameraNode nextNode;
    protected final int durationMillis;
    protected int elapsedMillis = 0;
    protected final Location cursorLocation;
    /**
     * Resolved only when debug is on, and used only to draw its dust marker.
     */
    protected final CameraNode nodeAfterNext;

    public PathPlayback(Player player, int stepMillis, FakeVehicleTracker spectatorController, CameraNode node) {
        this.player = player;
        this.stepMillis = stepMillis;
        this.spectatorController = spectatorController;
        this.node = node;
        this.cameraMode = node.getMode();
        this.nextNode = (CameraNode) node.getNext();

        if (Settings.debug) {
            if (nextNode != null)
                nodeAfterNext = (CameraNode) nextNode.getNext();
            else
                nodeAfterNext = null;
        }else{
            nodeAfterNext = null;
        }

        durationMillis = node.getDurationMillis();
        // A copy of the node's location, so moving the cursor leaves the node untouched.
        cursorLocation = node.getLocation(player.getWorld()).clone();
    }

    public boolean advanceOrFinish() {
        // With an instant-teleport node or no next node, the player is teleported to the cursor
        // and false ends the segment. Otherwise the method always returns true, ignoring tick's
        // result.
        if (node.isInstantTeleport() || nextNode == null) {
            NmsHolder.getBridge().teleport(player, cursorLocation, false, true);
            return false;
        } else if (cameraMode.usesSpectator) {
            if (!spectatorController.isActive())
                spectatorController.update();
        } else
            spectatorController.despawn();
        tick(stepMillis);
        return true;
    }

    public boolean tick(int millis) {
        try {
            // Progress through the segment, e.g. 30 of 120 ms gives 0.25. With durationMillis 0,
            // t is NaN or infinite.
            double t = (double) elapsedMillis / durationMillis;

            if (nextNode != null) {
                interpolate(t);
            } else {
                snapToNode();
            }

            if (cameraMode == CameraMode.SPECTATOR_TELEPORT) {
                cursorLocation.setY(cursorLocation.getY() + 0.819);// fixed Y offset applied in this camera mode
            }

            if (node.hasFades()) {
                //display fade title at the right moment
                if (this.durationMillis - elapsedMillis == node.getFadeInTime() * 50)
                    CinematicModeManager.showFadeTitle(player, node.getFadeInTime(), node.getFadeStayTime(), node.getFadeOutTime());
            }

            // A cursor more than 2 blocks away counts as far. Spectator modes then teleport the
            // player as well; other modes pass the flag to their teleport.
            boolean farAway = player.getLocation().distance(cursorLocation) > 2;
            if (cameraMode.usesSpectator) {
                spectatorController.moveTo(cursorLocation);
                if (farAway) {
                    NmsHolder.getBridge().teleport(player, cursorLocation, true, false);
                }
            } else {
                NmsHolder.getBridge().teleport(player, cursorLocation, farAway, true);
            }

            if (Settings.debug) {
                if (elapsedMillis % 100 == 0) {
                    GeneralUtils.spawnDust(player, cursorLocation, Color.WHITE, 1.0f, true);
                    GeneralUtils.spawnDust(player, node.getLocation(player.getWorld()), Color.GREEN, 1.0f, true);
                    if (nextNode != null)
                        GeneralUtils.spawnDust(player, nextNode.getLocation(player.getWorld()), Color.RED, 1.0f, true);
                    if (nodeAfterNext != null)
                        GeneralUtils.spawnDust(player, nodeAfterNext.getLocation(player.getWorld()), Color.ORANGE, 1.0f, true);
                }
            }

            // Time advances only when the step completes. A thrown error is printed and skips this
            // line, so the same step is repeated on the next call.
            elapsedMillis += millis;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return elapsedMillis < durationMillis;
    }

    /**
     * Puts the cursor exactly on this node's position and rotation.
     */
    private void snapToNode() {
        cursorLocation.setX(node.getPos().x);
        cursorLocation.setY(node.getPos().y);
        cursorLocation.setZ(node.getPos().z);
        cursorLocation.setYaw((float) node.getRot().y);
        cursorLocation.setPitch((float) node.getRot().x);
    }

    abstract void interpolate(double t);
}
