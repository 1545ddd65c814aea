/*
 * Function reference whose no-argument invoke runs one of several actions chosen by index, casting
 * the receiver to the type that action needs. Indexes 0 and 1 report whether the current thread's
 * name starts with one of two fixed prefixes; 2 launches a coroutine on a new main scope for a
 * fragment; 3 and 4 call execute on the receiver; any other index shuts down a database host.
 */
package unnamed;

import dk.braravel.play.fragment.MainFragment;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScopeKt;

public final class BackgroundTask extends FunctionReferenceBase implements NoArgFunction
{
    /**
     * Fixed at construction; the receiver must match the type its branch casts to, or invoke
     * throws ClassCastException.
     */
    public final int index;

    @Override
    public final Object invoke()
    {
        Unit unit = Unit.INSTANCE;
        Object target = this.receiver;
        switch(this.index) {
            case 0:
            {
                String name = Thread.currentThread().getName();
                // The false argument makes the prefix check case-sensitive; the boolean result is
                // returned boxed.
                return StringsKt.startsWith(name, "Firebase Background Thread #", false);
            }
            case 1:
            {
                String name = Thread.currentThread().getName();
                return StringsKt.startsWith(name, "Firebase Blocking Thread #", false);
            }
            case 2:
            {
                MainFragment fragment = (MainFragment) target;
                Coroutines.launch(CoroutineScopeKt.MainScope(), null, null, new ActionContinuation(fragment, null, 5), 3);
                return unit;
            }
            case 3:
                ((ActionTarget) target).execute();
                return unit;
            case 4:
                ((ActionTarget) target).execute();
                return unit;
            default:
            {
                DatabaseHost host = (DatabaseHost) target;
                CoroutineSupervisor scope = host.coroutineScope;
                if(scope == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("coroutineScope");
                    throw null;
                }
                // The host's coroutine scope is cancelled before onClose runs and before the
                // connection pool is closed; both lateinit fields must be set or this branch
                // throws.
                CoroutineScopeKt.cancel(scope, null);
                host.onClose();
                ConnectionManager manager = host.connectionManager;
                if(manager == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("connectionManager");
                    throw null;
                }
                manager.pool.close();
                return unit;
            }
        }
    }

    public BackgroundTask(int arity, Object receiver, Class owner, String name, String signature, int flags, int index) {
        super(arity, receiver, owner, name, signature, flags);
        this.index = index;
    }
}
