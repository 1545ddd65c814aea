// Stand-in for AndroidX WorkManager (androidx.work), which is not served here.
package androidx.work;

import android.content.Context;

public abstract class ListenableWorker {
    private final Context context;

    protected ListenableWorker(Context context, WorkerParameters parameters) {
        this.context = context.getApplicationContext();
    }

    public final Context getApplicationContext() {
        return context;
    }

    /** What a run of work ended with. */
    public abstract static class Result {
        protected Result() {
        }

        public static Result success() {
            return new Success();
        }

        /** A run of work that succeeded. */
        public static final class Success extends Result {
        }
    }
}
