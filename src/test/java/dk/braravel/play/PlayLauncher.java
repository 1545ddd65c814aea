package dk.braravel.play;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import timber.log.Timber;

/**
 * Starts the app in its host, Robolectric, as a device would, and prints what it shows and logs.
 * Run: mvn -B test -Dtest=PlayLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayLauncher {
    /** Runs first: the log goes to the console, so the next start's lines show. */
    @Test
    public void a_console() {
        ShadowLog.stream = System.out;
        Timber.plant(new Timber.DebugTree());
    }

    @Test
    public void b_start() {
        ShadowLog.stream = System.out;
        System.out.println("== application: " + RuntimeEnvironment.getApplication().getClass().getName());
    }
}
