package unnamed;

import kotlinx.coroutines.CoroutineScope;

/** The scope a coroutine body of the app runs in. */
public interface ExecutionScope extends CoroutineScope {
}
