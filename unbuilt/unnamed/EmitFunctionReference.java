/*
 * Adapts FlowCollector.emit to a three-argument function reference: one shared instance passes the
 * collector, the value and the continuation through to emit and returns its result.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class EmitFunctionReference extends FunctionReferenceBase implements ThreeArgFunction {
    /**
     * One shared instance; the reference takes three arguments.
     */
    public static final EmitFunctionReference INSTANCE = new EmitFunctionReference(3, FlowCollector.class, "emit",
            "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 0);

    public EmitFunctionReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        // A first argument that is not a FlowCollector, or a third that is not a Continuation,
        // throws ClassCastException here.
        return ((FlowCollector) p1).emit(p2, (Continuation) p3);
    }
}
