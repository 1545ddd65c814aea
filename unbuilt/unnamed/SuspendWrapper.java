/*
 * Continuation that, on resume, stores the result, sets the top bit of label, and calls the
 * owner's doResume with null and itself.
 */
package unnamed;

public final class SuspendWrapper extends ContinuationBase {
    public Object result;
    public int label;
    public final CoroutineOwner owner;

    public SuspendWrapper(CoroutineOwner coroutineOwner, SuspendContinuation completion) {
        super(completion);
        this.owner = coroutineOwner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.doResume(null, this);
    }


}
