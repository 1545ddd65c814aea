/*
 * Static accessors for the PlayApplication instance. Both read the static field at call time, so
 * before the application is created application() gives null and context() throws a
 * NullPointerException.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import dk.braravel.play.PlayApplication;

/** The application of this process, once it has been created. */
public final class AppGlobals {
    private AppGlobals() {
    }

    public static Application application() {
        return PlayApplication.instance;
    }

    public static Context context() {
        return PlayApplication.instance.getApplicationContext();
    }
}
