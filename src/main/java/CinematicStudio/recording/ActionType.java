/*
 * Maps each recordable action kind to its Action subclass. Action's field initializer calls
 * fromClass, so every action object carries its kind, which goes into the saved data.
 */
package CinematicStudio.recording;

import org.jetbrains.annotations.Nullable;

public enum ActionType
{
    BLOCK_BREAK(BlockBreakAction.class),
    BLOCK_PLACE(BlockPlaceAction.class),
    BLOCK_OPEN_CLOSE(BlockOpenCloseAction.class),
    CONTAINER_OPEN_CLOSE(ContainerOpenCloseAction.class),
    FIRE_TRICKS(FireTicksAction.class),
    HURT(HurtAction.class),
    MOVE(MoveAction.class),
    PLAYER_ANIMATION_PACKET(PlayerAnimationPacketAction.class),
    POSE(PoseAction.class),
    PROJECTILE_LAUNCH(ProjectileLaunchAction.class),
    SET_DATA_FLAG(SetDataFlagAction.class),
    DEAD(DeadAction.class),
    USING_ITEM(UsingItemAction.class),
    ;

    public final Class<? extends Action> clazz;

    ActionType(Class<? extends Action> clazz)
    {
        this.clazz = clazz;
    }

    @Nullable
    public static ActionType fromClass(Class<? extends Action> clazz)
    {
        // Linear scan that compares classes by identity. A class not listed here, or a subclass of
        // a listed one, gets null rather than its parent's constant.
        for (ActionType actionType : ActionType.values())
        {
            if (actionType.clazz == clazz)
            {
                return actionType;
            }
        }
        return null;
    }
}
