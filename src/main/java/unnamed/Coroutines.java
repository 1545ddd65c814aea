/*
 * A static wrapper around launch from kotlinx.coroutines. It passes the scope and the body on, and
 * returns the Job, which can cancel or join the launched body.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/** kotlinx.coroutines' launch with its defaults, under the name the code calls. */
public final class Coroutines {
    private Coroutines() {
    }

    /**
     * Launches the body in the scope; a null context or start takes the default. The body gets
     * the scope and its continuation.
     */
    public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
                             kotlin.jvm.functions.Function2<Object, Object, Object> block, int defaults) {
        // EmptyCoroutineContext adds nothing, so the body runs on the scope's own dispatcher;
        // CoroutineStart.DEFAULT schedules it at once.
        return BuildersKt.launch(scope,
            context != null ? context : EmptyCoroutineContext.INSTANCE,
            start != null ? start : CoroutineStart.DEFAULT,
            block);
    }
}
