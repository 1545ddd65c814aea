/*
 * Launches a TrackerJob in a new scope built from the given interceptor, passing it the work,
 * controllers and listener, and returns that job.
 */
package unnamed;

public abstract class WorkConstraintsTracker {

    public static final String TAG = Logger2.tagWithPrefix("WorkConstraintsTracker");

    public static final LaunchedJob trackConstraints(WorkContext workSpec, JobRequest controllers, CoroutineInterceptor context, TaskProcessor onConstraintsStateChangedListener) {
        return Coroutines.launch(Coroutines.createScope(context), null, null, new TrackerJob(workSpec, controllers, onConstraintsStateChangedListener, null, 10), 3);
    }
}
