/*
 * Starts MainActivity, then runs the HeartBeatService it started, and checks three keep-alive
 * behaviours on fake time. A cancelled relaunch alarm is armed again within a minute. A screen-off
 * broadcast takes a wake lock and has the activity turn the screen on until the device is
 * interactive again. A deliberate stop leaves no alarm behind. The service must be created and
 * started from the intent MainActivity issued, since only then are its schedulers running.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import dk.braravel.play.activity.MainActivity;
import dk.braravel.play.service.HeartBeatService;
import dk.braravel.play.service.RelaunchAlarmReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

/** The alarm and power schedulers and the screen-off receiver MainActivity starts. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveSchedulersTest {
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void whileTheServiceRunsTheAlarmStaysArmedAndTheScreenOn() {
        ShadowSettings.setCanDrawOverlays(true);
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(0);
        ServiceController<HeartBeatService> service =
            Robolectric.buildService(HeartBeatService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager alarms = shadowOf(alarmManager);

        // A lost relaunch alarm is armed again within the minute.
        alarmManager.cancel(PendingIntent.getBroadcast(app, 7341, new Intent(app, RelaunchAlarmReceiver.class),
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // 60 s of looper time is enough for the service to notice and arm the alarm again, exactly
        // once.
        idle(60_000);
        assertEquals(1, alarms.getScheduledAlarms().size());

        // The screen goes off: the receiver wakes it, and the power scheduler asks to keep it on.
        PowerManager powerManager = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // Set to non-interactive before the broadcast so the screen really counts as off when the
        // receiver runs.
        shadowOf(powerManager).setIsInteractive(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(0);
        assertEquals("dk.braravel.play::ScreenOff", shadowOf(ShadowPowerManager.getLatestWakeLock()).getTag());
        idle(30_000);
        // 30 s later the activity has been asked to turn the screen on, since the device is still
        // not interactive.
        assertTrue(shadowOf(activity).getTurnScreenOn());
        shadowOf(powerManager).setIsInteractive(true);
        idle(30_000);
        // Once the device is interactive, the next 30 s clear the turn-screen-on request.
        assertFalse(shadowOf(activity).getTurnScreenOn());

        // Stopped on purpose: the alarm is taken away and not armed again.
        HeartBeatService.Companion.stop(app);
        service.destroy();
        idle(60_000);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
