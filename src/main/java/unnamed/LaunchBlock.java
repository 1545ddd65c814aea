/*
 * A suspend lambda in the form the coroutine machinery calls. invoke uses create to build a fresh
 * instance bound to the new continuation, then runs invokeSuspend once with Unit. scheduler and
 * mode are copied into every new instance, so the same LaunchBlock can be launched more than once.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The coroutine body that runs one of MainActivity's keep-alive schedulers in the scope it is
 * launched in: mode 15 the PowerScheduler, 16 the relaunch-alarm scheduler. Each runs until the
 * scope is cancelled, so the body hands its continuation straight on to the scheduler.
 */
public final class LaunchBlock extends SuspendLambdaBase implements Function2<Object, Object, Object> {
    public final Object scheduler;
    public final int mode;

    public LaunchBlock(Object scheduler, Continuation completion, int mode) {
        super(2, completion);
        this.scheduler = scheduler;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope argument is not kept; create ignores its value parameter.
        return ((LaunchBlock) create((Continuation) continuation, scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation completion, Object value) {
        return new LaunchBlock(scheduler, completion, mode);
    }

    /**
     * Returns the scheduler's result: COROUTINE_SUSPENDED while it runs, and the scheduler then
     * resumes the completion itself.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure before the body starts.
        ResultKt.throwOnFailure(result);
        switch (mode) {
            case 15:
                // Any mode other than 15 casts the scheduler to RelaunchAlarmScheduler, so mode
                // and scheduler must be passed as a matching pair or the cast throws
                // ClassCastException.
                return ((PowerScheduler) scheduler).run(completion);
            default:
                return ((RelaunchAlarmScheduler) scheduler).run(completion);
        }
    }
}
