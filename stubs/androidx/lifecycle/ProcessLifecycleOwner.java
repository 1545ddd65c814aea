// Stand-in for AndroidX ProcessLifecycleOwner, which is not served here: the process is started
// while any AppCompatActivity is started, and stopped when the last one stops; one per Application.
package androidx.lifecycle;

public final class ProcessLifecycleOwner implements LifecycleOwner {
    private static ProcessLifecycleOwner instance;
    private static Object application;

    private final Lifecycle lifecycle = new Lifecycle(this);
    private int started;
    private int resumed;

    /** One per Application, as one per process: a new Application starts unstarted, without observers. */
    public static synchronized ProcessLifecycleOwner get() {
        Object current = android.app.ActivityThread.currentApplication();
        if (instance == null || application != current) {
            instance = new ProcessLifecycleOwner();
            application = current;
        }
        return instance;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /** Called by the activities: created, started, resumed, paused, stopped. */
    public void activityCreated() {
        if (lifecycle.getCurrentState() == Lifecycle.State.INITIALIZED) lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    public void activityStarted() {
        if (started++ == 0) lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    public void activityResumed() {
        if (resumed++ == 0) lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    public void activityPaused() {
        // Pause and stop are sent at once here; the library waits a short delay first, so that a
        // configuration change does not stop the process.
        if (--resumed == 0) lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    public void activityStopped() {
        if (--started == 0) lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }
}
