// Stand-in for AndroidX WorkManager (androidx.work), which is not served here.
package androidx.work;

public final class WorkerParameters {
}
