/*
 * Continuation base holding an execution context and a caller slot. The context is taken from the
 * completion continuation unless one is given, and releaseIntercepted clears the caller slot once
 * the continuation is done.
 */
package unnamed;

import java.util.Objects;

import sun.misc.Unsafe;

import kotlin.coroutines.Continuation;

public abstract class ContinuationBase extends ContinuationNode {
    public transient Continuation caller;
    public final ExecutionContext context;

    public ContinuationBase(Continuation continuation) {
        // A null continuation leaves the context null, and getContext then throws.
        this(continuation, continuation != null ? continuation.getContext() : null);
    }

    @Override
    public ExecutionContext getContext() {
        ExecutionContext coroutineContext = this.context;
        Objects.requireNonNull(coroutineContext);
        return coroutineContext;
    }

    @Override
    public void releaseIntercepted() {
        Continuation continuation = this.caller;
        // Nothing is released when no caller was set or the caller is this object. An intercepted
        // caller needs an interceptor in the context, or requireNonNull throws.
        if (continuation != null && continuation != this) {
            ContextElement element = getContext().get(ContextElementKey.INTERCEPTOR);
            Objects.requireNonNull(element);
            CoroutineInterceptor interceptor = (CoroutineInterceptor) element;
            InterceptedContinuation intercepted = (InterceptedContinuation) continuation;
            Unsafe unsafe;
            long offset;
            // spin while the continuation is still claimed by a dispatch
            do {
                unsafe = UnsafeAccess.UNSAFE;
                offset = InterceptedContinuation.STATE_OFFSET;
            } while (unsafe.getObjectVolatile(intercepted, offset) == DispatchHelper.CLAIMED);
            Object state = unsafe.getObjectVolatile(intercepted, offset);
            CancellableTask cancellableTask;
            if (state instanceof CancellableTask) {
                cancellableTask = (CancellableTask) state;
            } else {
                cancellableTask = null;
            }
            if (cancellableTask != null) {
                cancellableTask.release();
            }
        }
        // Set in every case, marking this continuation finished.
        this.caller = FinishedContinuation.INSTANCE;
    }

    public ContinuationBase(Continuation continuation, ExecutionContext coroutineContext) {
        super(continuation);
        this.context = coroutineContext;
    }
}
