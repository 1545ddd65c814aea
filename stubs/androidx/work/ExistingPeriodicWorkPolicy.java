// Stand-in for AndroidX WorkManager (androidx.work), which is not served here.
package androidx.work;

public enum ExistingPeriodicWorkPolicy { UPDATE, KEEP, CANCEL_AND_REENQUEUE }
