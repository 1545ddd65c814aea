/*
 * Cache whose create builds a new object of a type picked by kind. Kind 0 gives LongResetTracker,
 * 1 SessionTracker, 2 EventTracker, and any other kind StateTracker.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class ObjectFactory extends InstanceCache {
    public final int kind;

    public ObjectFactory(int kind) {
        super();
        this.kind = kind;
        // Sets the inherited instances field to a new, empty concurrent map for each factory.
        this.instances = new ConcurrentHashMap();
    }

    @Override
    public final Object create() {
        Object result;
        // Each call builds a fresh object; nothing is reused here.
        switch (this.kind) {
            case 0:
                result = new LongResetTracker();
                break;
            case 1:
                result = new SessionTracker();
                break;
            case 2:
                result = new EventTracker();
                break;
            default:
                result = new StateTracker();
        }
        return result;
    }
}
