/*
 * A two-argument Kotlin function used as a coroutine body. It never suspends, and it returns Unit
 * right after posting the hide.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/** A page coroutine body; mode 12 hides the loading indicator on the main thread. */
public final class CoroutineTask implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final PageState state;
    public final int mode;

    public CoroutineTask(PageState state, Continuation completion, int mode) {
        this.state = state;
        this.mode = mode;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        // Posting through the view runs the change on the view's UI thread, whichever dispatcher
        // runs the coroutine.
        state.loadingIndicator.post(() -> state.loadingIndicator.setVisibility(android.view.View.GONE));
        return Unit.INSTANCE;
    }
}
