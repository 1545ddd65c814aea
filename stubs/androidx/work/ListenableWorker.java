// Stand-in for AndroidX WorkManager (androidx.work), which is not served here.
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {
    private final Context context;
    private final WorkerParameters parameters;

    protected ListenableWorker(Context context, WorkerParameters parameters) {
        this.context = context.getApplicationContext();
        this.parameters = parameters;
    }

    public final Context getApplicationContext() {
        return context;
    }

    public final WorkerParameters getParameters() {
        return parameters;
    }

    /** What a run of work ended with. */
    public abstract static class Result {
        protected Result() {
        }

        public static Result success() {
            return new Success();
        }

        public static Result failure() {
            return new Failure();
        }

        public static final class Success extends Result {
        }

        public static final class Failure extends Result {
        }
    }
}
