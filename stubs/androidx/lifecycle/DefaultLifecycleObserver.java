// Stand-in for AndroidX Lifecycle's DefaultLifecycleObserver, which is not served here: one
// callback per lifecycle event, each doing nothing unless overridden. The stand-in Lifecycle tells
// observers through LifecycleEventObserver, so this hands each event on to its callback.
package androidx.lifecycle;

/**
 * Unlike the library, where this interface does not extend LifecycleEventObserver, overriding
 * onStateChanged here stops these callbacks.
 */
public interface DefaultLifecycleObserver extends LifecycleEventObserver {
    default void onCreate(LifecycleOwner owner) {
    }

    default void onStart(LifecycleOwner owner) {
    }

    default void onResume(LifecycleOwner owner) {
    }

    default void onPause(LifecycleOwner owner) {
    }

    default void onStop(LifecycleOwner owner) {
    }

    default void onDestroy(LifecycleOwner owner) {
    }

    @Override
    default void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE: onCreate(source); break;
            case ON_START: onStart(source); break;
            case ON_RESUME: onResume(source); break;
            case ON_PAUSE: onPause(source); break;
            case ON_STOP: onStop(source); break;
            case ON_DESTROY: onDestroy(source); break;
            default: break;
        }
    }
}
