/*
 * Lazily holds the EntityBridge resolved from ServiceLocator. getBridge builds the holder on first
 * use, and builds it again whenever the resolved bridge is null, in which case it returns null.
 */
package CinematicStudio.recording;

public class NmsHolder {
    public EntityBridge bridge;

    NmsHolder() {
        this.bridge = ServiceLocator.resolve(EntityBridge.class);
    }

    static NmsHolder instance;

    public static EntityBridge getBridge() {
        if (!isReady()) {
            init();
        }
        return instance.bridge;
    }

    public static boolean isReady() {
        return instance != null && instance.bridge != null;
    }

    public static void init() {
        instance = new NmsHolder();
    }

}
