// Stand-in for AndroidX WorkManager (androidx.work), which is not served here: unique work runs
// on the main thread's handler after its delay, and periodic work again at each interval (KEEP and
// UPDATE leave a scheduled periodic run where it is), while
// the process lives (there is no persistence across process death).
package androidx.work;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public final class WorkManager {
    private static WorkManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Runnable> unique = new HashMap<>();

    private WorkManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) instance = new WorkManager(context);
        return instance;
    }

    public void enqueueUniqueWork(String name, ExistingWorkPolicy policy, OneTimeWorkRequest request) {
        enqueue(name, policy == ExistingWorkPolicy.KEEP, request);
    }

    public void enqueueUniquePeriodicWork(String name, ExistingPeriodicWorkPolicy policy, PeriodicWorkRequest request) {
        enqueue(name, policy != ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, request);
    }

    public synchronized void cancelUniqueWork(String name) {
        Runnable run = unique.remove(name);
        if (run != null) handler.removeCallbacks(run);
    }

    private synchronized void enqueue(String name, boolean keep, WorkRequest request) {
        if (keep && unique.containsKey(name)) return;
        cancelUniqueWork(name);
        Runnable run = new Runnable() {
            @Override
            public void run() {
                if (request.intervalMillis > 0) {
                    handler.postDelayed(this, request.intervalMillis);
                } else {
                    synchronized (WorkManager.this) {
                        unique.remove(name, this);
                    }
                }
                runWorker(request);
            }
        };
        unique.put(name, run);
        handler.postDelayed(run, request.initialDelayMillis);
    }

    private void runWorker(WorkRequest request) {
        try {
            Worker worker = (Worker) request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                .newInstance(context, new WorkerParameters());
            worker.doWork();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create worker " + request.workerClass.getName(), e);
        }
    }
}
