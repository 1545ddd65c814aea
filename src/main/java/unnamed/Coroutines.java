package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

/** kotlinx.coroutines' builders and scopes under the names the Java code calls. */
public final class Coroutines {
    private Coroutines() {
    }

    /**
     * Launches the body in the scope; a null context or start takes the default. The body gets
     * the scope and its continuation.
     */
    public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start,
                             kotlin.jvm.functions.Function2<Object, Object, Object> block, int defaults) {
        return BuildersKt.launch(scope,
            context != null ? context : EmptyCoroutineContext.INSTANCE,
            start != null ? start : CoroutineStart.DEFAULT,
            block);
    }

    public static CoroutineScope mainScope() {
        return CoroutineScopeKt.MainScope();
    }

    public static CoroutineScope createMainScope() {
        return CoroutineScopeKt.MainScope();
    }

    public static CoroutineScope defaultScope() {
        return CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault());
    }

    public static void cancel(CoroutineScope scope) {
        CoroutineScopeKt.cancel(scope, null);
    }
}
