/*
 * Loads the native library by name through ReLinker. ReLinker's own progress messages are routed
 * into Timber at debug level under the tag "ReLinker".
 */
package unnamed;

import android.content.Context;

import com.getkeepsafe.relinker.ReLinker;

import timber.log.Timber;

/** Loads the app's native "cpuinfo-libs" library through ReLinker; mode 4 is that load. */
public final class LibraryLoader {
    public static final String LIBRARY = "cpuinfo-libs";

    public final int mode;

    public LibraryLoader(int mode) {
        this.mode = mode;
    }

    public static void log(String format, Object... args) {
        // Timber.tag applies only to the next log call, so tag and d must stay together.
        Timber.tag("ReLinker").d(format, args);
    }

    /** Throws when the library can be found neither installed nor in the APK. */
    public void load(Context context) {
        // The message is passed as an argument to "%s", so percent signs in ReLinker's text are
        // not read as format specifiers.
        ReLinker.log(message -> log("%s", message)).loadLibrary(context, LIBRARY);
    }
}
