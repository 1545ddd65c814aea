package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/** The dispatcher for work off the main thread that does I/O. */
public final class LaunchContext {
    public static final CoroutineDispatcher INSTANCE = Dispatchers.getIO();

    private LaunchContext() {
    }
}
