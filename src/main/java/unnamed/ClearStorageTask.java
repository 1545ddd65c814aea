/*
 * Coroutine body that performs one debug action chosen by kind: 0 removes all WebView cookies, 1
 * measures the app's disk usage and returns it as a ResultMap, and every other kind only checks
 * the resume result. invoke builds a fresh copy through create and runs invokeSuspend on it at
 * once, so each call works on a new instance bound to the given completion. The usage path prefers
 * StorageStatsManager and drops to DiskUsageUtils.fallbackUsage on older platforms or when a query
 * fails.
 */
package unnamed;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.storage.StorageManager;
import android.webkit.CookieManager;


import java.util.UUID;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Runs one of several debug actions picked by kind: 0 clears cookies, 1 measures disk usage, 3
 * starts a deadlock simulation, and 2 and 4 only check the result.
 * Kind 3 has no body in this build: like 2 and 4, it only checks the result.
 */
public final class ClearStorageTask extends SuspendLambdaBase implements Function2<Object, Object, Object> {
    // Selects which debug action this task runs
    public final int kind;

    @Override
    public final Object invoke(Object scope, Object completion) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                ((ClearStorageTask) create((Continuation) completion, (CoroutineScope) scope)).invokeSuspend(unit);
                return unit;
            case 1:
                // Only kind 1 passes back what invokeSuspend returns, the usage map; every other
                // case discards it and returns Unit.
                return ((ClearStorageTask) create((Continuation) completion, (CoroutineScope) scope)).invokeSuspend(unit);
            case 2:
                ((ClearStorageTask) create((Continuation) completion, (CoroutineScope) scope)).invokeSuspend(unit);
                return unit;
            case 3:
                ((ClearStorageTask) create((Continuation) completion, (CoroutineScope) scope)).invokeSuspend(unit);
                return unit;
            default:
                ((ClearStorageTask) create((Continuation) completion, (CoroutineScope) scope)).invokeSuspend(unit);
                return unit;
        }
    }

    /**
     * i goes to the base class unchanged; create always passes 2 here, together with the same
     * kind.
     */
    public ClearStorageTask(int i, Continuation continuation, int kind) {
        super(i, continuation);
        this.kind = kind;
    }

    @Override
    public final Continuation create(Continuation completion, Object obj) {
        switch (this.kind) {
            case 0:
                return new ClearStorageTask(2, completion, 0);
            case 1:
                return new ClearStorageTask(2, completion, 1);
            case 2:
                return new ClearStorageTask(2, completion, 2);
            case 3:
                return new ClearStorageTask(2, completion, 3);
            // Any kind outside 0 to 3 is copied as 4, which invokeSuspend handles in its default
            // branch just like 3.
            default:
                return new ClearStorageTask(2, completion, 4);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                // throwOnFailure rethrows the exception held by a failed Result, so nothing is
                // removed after a failed resume.
                ResultKt.throwOnFailure(result);
                // With a null callback nothing reports when CookieManager's asynchronous removal
                // completes, so the log line can come before it.
                CookieManager.getInstance().removeAllCookies(null);
                AppLog.logger.info("Cookies cleared!");
                return unit;
            case 1: {
                ResultKt.throwOnFailure(result);
                ResultMap usage;
                // StorageStatsManager exists only from API 26, so older devices use the fallback
                // figures directly.
                if (Build.VERSION.SDK_INT >= 26) {
                    long currentTimeMillis = System.currentTimeMillis();
                    Context context = ContextHelper.appContext();
                    Object statsService = context.getSystemService("storagestats");
                    // getClass() acts as a null check; these two sit outside the try, so a missing
                    // service throws instead of falling back, while the checks inside the try end
                    // in the fallback.
                    statsService.getClass();
                    StorageStatsManager statsManager = (StorageStatsManager) statsService;
                    Object storageService = context.getSystemService("storage");
                    storageService.getClass();
                    StorageManager storageManager = (StorageManager) storageService;
                    usage = new ResultMap();
                    try {
                        // The volume is the one holding the files directory, so the app figures
                        // and the total and free bytes describe that same volume.
                        UUID uuidForPath = storageManager.getUuidForPath(context.getFilesDir());
                        uuidForPath.getClass();
                        StorageStats stats = statsManager.queryStatsForPackage(uuidForPath, context.getPackageName(),
                                android.os.Process.myUserHandle());
                        stats.getClass();
                        // putLong takes the value before its key.
                        usage.putLong(stats.getDataBytes(), "appStorageBytes");
                        usage.putLong(stats.getAppBytes(), "appBytes");
                        usage.putLong(stats.getCacheBytes(), "appCacheBytes");
                        usage.putLong(statsManager.getTotalBytes(uuidForPath), "total");
                        usage.putLong(statsManager.getFreeBytes(uuidForPath), "free");
                        // Wall time spent on the queries, e.g. start 1000 and end 1042 gives 42 ms
                        // in the log line.
                        long elapsed = System.currentTimeMillis() - currentTimeMillis;
                        AppLog.logger.info("getDiscUsageWithStatsManager=" + usage + " (took " + elapsed + "ms)");
                    } catch (Exception e) {
                        // Any exception in the try, such as the IOException the queries declare or
                        // a failed null check, is logged and replaced by the fallback figures.
                        AppLog.logger.error(e, "Error getting storage stats with StorageStatsManager");
                        usage = DiskUsageUtils.fallbackUsage();
                    }
                } else {
                    usage = DiskUsageUtils.fallbackUsage();
                }
                return usage;
            }
            case 2:
                ResultKt.throwOnFailure(result);
                return unit;
            // Kinds 3 and 4 land here and do nothing beyond the failure check.
            default:
                ResultKt.throwOnFailure(result);
                return unit;
        }
    }
}
