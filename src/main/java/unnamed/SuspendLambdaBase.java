/*
 * Runs a coroutine body synchronously: resumeWith calls invokeSuspend on the resuming thread and
 * hands its return value to completion.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/**
 * A coroutine body of the app: create makes a fresh copy bound to a completion, and
 * invokeSuspend runs the body with the value it resumes with.
 */
public abstract class SuspendLambdaBase implements Continuation<Object> {
    public final int arity;
    public final Continuation completion;

    protected SuspendLambdaBase(int arity, Continuation completion) {
        this.arity = arity;
        this.completion = completion;
    }

    public abstract Continuation create(Continuation completion, Object value);

    public abstract Object invokeSuspend(Object result);

    @Override
    public CoroutineContext getContext() {
        // With no completion, the empty context is used.
        return completion != null ? completion.getContext() : EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object result) {
        // The value goes on as it is; with a null completion the chain ends here.
        Object value = invokeSuspend(result);
        if (completion != null) completion.resumeWith(value);
    }
}
