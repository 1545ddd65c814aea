/*
 * Coroutine that is at once a job, its own continuation and a scope. The constructor links it to
 * the parent job found in the given context and keeps that context extended with itself.
 * startCoroutineWith launches a block with this as its completion, so the block's result comes
 * back through resumeWith, which hands it to the job's completion logic. onCompletionInternal then
 * calls the onCancelled or onSuccess hook that subclasses may override.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public abstract class BaseCoroutine extends JobCore implements Continuation, CoroutineScope {

    public final ExecutionContext context;

    public BaseCoroutine(ExecutionContext parentContext, boolean z) {
        super(z);
        // The parent's job is attached first. The stored context is the parent context plus this
        // coroutine, and both context getters return it.
        initParentJob((JobHandle) parentContext.get(JobKey.KEY));
        this.context = parentContext.plus(this);
    }

    @Override
    public final String nameString() {
        return getClass().getSimpleName() + " was cancelled";
    }

    public void onCancelled(Throwable th, boolean z) {
    }

    public void onSuccess(Object obj) {
    }

    @Override
    public final ExecutionContext getCallerContext() {
        return this.context;
    }

    @Override
    public final ExecutionContext getContext() {
        return this.context;
    }

    public final void startCoroutineWith(StartMode start, BaseCoroutine receiver, Function2<Object, Object, Object> block) {
        // Ordinal 0 starts through a cancellable dispatch and 1 starts nothing. Ordinal 2 resumes
        // the intercepted block through a plain resumeWith, 3 runs it at once on this thread, and
        // any other value reaches noMatch.
        int ordinal = start.ordinal();
        Unit unit = Unit.INSTANCE;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        WhenBranches.noMatch();
                        return;
                    }
                    // undispatched start: run the block right here inside the coroutine's thread context
                    Object result;
                    try {
                        ExecutionContext context = this.context;
                        // Thread context elements are installed for the call and restored in
                        // finally, even when the block throws.
                        Object oldState = ThreadContextHelper.updateContext(context, null);
                        try {
                            FunctionArity.checkArity(2, block);
                            result = block.invoke(receiver, this);
                        } finally {
                            ThreadContextHelper.restoreContext(context, oldState);
                        }
                    } catch (Throwable th) {
                        // ExceptionWrapper is unwrapped so the coroutine fails with the underlying
                        // cause.
                        Throwable cause = th instanceof ExceptionWrapper ? ((ExceptionWrapper) th).wrapped : th;
                        resumeWith(new ResultFailure(cause));
                        return;
                    }
                    // A suspended block will resume this coroutine later itself; any other value
                    // completes it now.
                    if (result != CoroutineMarkers.COROUTINE_SUSPENDED) {
                        resumeWith(result);
                    }
                    return;
                }
                ContinuationUtils.intercepted(((ContinuationNode) block).create(this, receiver)).resumeWith(unit);
            }
            return;
        }
        try {
            DispatchHelper.resumeCancellable(ContinuationUtils.intercepted(((ContinuationNode) block).create(this, receiver)), unit);
        } catch (Throwable th) {
            Throwable cause = th;
            if (cause instanceof ExceptionWrapper) {
                cause = ((ExceptionWrapper) cause).wrapped;
            }
            // Unlike the undispatched mode, a failure here both completes the coroutine
            // exceptionally and is rethrown to the caller.
            resumeWith(new ResultFailure(cause));
            throw sneakyThrow(cause);
        }
    }

    @Override
    public final void resumeWith(Object result) {
        Throwable failure = ResultValues.exceptionOrNull(result);
        // A failure becomes an ExceptionalCompletion not yet marked handled. WAITING means
        // completion cannot finish yet, so afterResume is skipped.
        Object state = makeCompletingOnce(failure != null ? new ExceptionalCompletion(failure, false) : result);
        if (state == CompletingMarker.WAITING) {
            return;
        }
        afterResume(state);
    }

    @Override
    public final void onCompletionInternal(Object obj) {
        if (obj instanceof ExceptionalCompletion) {
            ExceptionalCompletion completedExceptionally = (ExceptionalCompletion) obj;
            // The handled flag is read as a volatile int, where 1 means true.
            onCancelled(completedExceptionally.cause, UnsafeAccess.UNSAFE.getIntVolatile(completedExceptionally, ExceptionalCompletion.HANDLED_OFFSET) == 1);
            return;
        }
        onSuccess(obj);
    }

    @Override
    public final void handleJobException(Callback callback) {
        ExceptionHandling.handleException(this.context, callback);
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
