package unnamed;

import kotlin.coroutines.Continuation;

/** The continuation an app coroutine body completes. */
public interface CoroutineContinuation extends Continuation<Object> {
}
