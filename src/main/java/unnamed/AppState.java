/*
 * Static fields that several places read and write. The activity reference is weak, so this state
 * never keeps a destroyed activity in memory; it starts out empty.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** Process-wide state: the main activity (held weakly) and whether the web app has bootstrapped. */
public final class AppState {
    public static WeakReference<Activity> activityRef = new WeakReference<>(null);

    /** Set by the web app through the bridge, cleared when a page starts. */
    public static volatile boolean appHasBootstrapped;

    private AppState() {
    }
}
