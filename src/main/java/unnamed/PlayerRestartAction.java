/*
 * A suspend lambda whose invoke builds a fresh instance through create, tied to the new
 * continuation, and runs its body once. The body calls one lifecycle method on the controller and
 * finishes with Unit without suspending. mode and controller are copied into each instance, so the
 * same action can be launched again.
 */
package unnamed;

import dk.braravel.play.views.webview.MultipleWebViewControllerImpl;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

/**
 * The video container's hand-on of its lifecycle to the web site zones, as a coroutine body:
 * mode 1 destroys them, mode 2 pauses them and mode 3 resumes them.
 */
public final class PlayerRestartAction extends SuspendLambdaBase implements Function2<Object, Object, Object> {
    public final int mode;
    public final MultipleWebViewControllerImpl controller;

    public PlayerRestartAction(int mode, MultipleWebViewControllerImpl controller, Continuation continuation) {
        super(2, continuation);
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope argument is not used by the body.
        return ((PlayerRestartAction) create((Continuation) continuation, scope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation continuation, Object value) {
        return new PlayerRestartAction(this.mode, this.controller, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows a failure the coroutine was started with before the controller is touched.
        ResultKt.throwOnFailure(result);
        switch (this.mode) {
            case 1:
                this.controller.onDestroy();
                break;
            case 2:
                this.controller.onPause();
                break;
            // Every mode other than 1 and 2 resumes, so any unknown mode behaves as 3.
            default:
                this.controller.onResume();
                break;
        }
        return Unit.INSTANCE;
    }
}
