/*
 * Checks the keep-alive machinery: the heartbeat foreground service, the alarm whose receiver
 * reopens the app, the count of quick relaunches that leads to an exit-confirmation screen, and
 * the worker that resets that count. Helpers fake what the activity manager reports about running
 * processes, advance the main looper, build MainActivity with a given intent, and fire or send the
 * relaunch alarm as the device would. Each relaunch check reads the next activity the application
 * started, so the started queue is cleared first wherever earlier starts would be picked up
 * instead.
 */
package dk.braravel.play.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;


import dk.braravel.play.activity.HeartbeatExitConfirmationActivity;
import dk.braravel.play.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.SettingsStore;

/** The heartbeat service, its relaunch alarm, the relaunch workers and the crash counter. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {
    private Application app;

    @Before
    public void device() {
        ShadowSettings.setCanDrawOverlays(true);
        app = RuntimeEnvironment.getApplication();
    }

    /** Our process as the activity manager reports it; extra names are other processes in front. */
    private void processes(boolean inFront, String... others) {
        List<ActivityManager.RunningAppProcessInfo> list = new ArrayList<>();
        ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo();
        // Our process is matched by the package name; its importance says whether it is in front.
        own.processName = app.getPackageName();
        own.importance = inFront ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        list.add(own);
        for (String name : others) {
            ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
            other.processName = name;
            // Other processes are always foreground, so they appear to cover ours.
            other.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            list.add(other);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(list);
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private MainActivity launch(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Fires the armed relaunch alarm as the device would and returns the activity it started. */
    private Intent fireRelaunchAlarm() {
        // Takes the next scheduled alarm, which must be the one the app armed.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        Intent target = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(RelaunchAlarmReceiver.class.getName(), target.getComponent().getClassName());
        // The pending intent must target the relaunch receiver and carry this request code.
        assertEquals(7341, shadowOf(alarm.operation).getRequestCode());
        alarms().fireAlarm(alarm);
        // 200 ms of looper time lets the receiver's work post the activity start.
        idle(200);
        return shadowOf(app).getNextStartedActivity();
    }

    /** The relaunch the alarm receiver makes now, or null. */
    private Intent relaunchByAlarm() {
        // Cleared so that a null result means this broadcast started nothing.
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(app, RelaunchAlarmReceiver.class));
        idle(200);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void alarmRelaunchesTheAppQuickRelaunchesShowTheExitConfirmationAndTheResetWorkerClearsIt() {
        launch(null);
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertEquals(HeartBeatService.class.getName(), serviceIntent.getComponent().getClassName());
        // The service is built from the intent the activity started and run through create and one
        // start command.
        HeartBeatService service = Robolectric.buildService(HeartBeatService.class, serviceIntent).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // The running state is true while the service is up.
        assertTrue(HeartBeatService.state.getValue());

        // Another app covers the player: the alarm reopens it and starts the watchdog again.
        processes(false, "com.example.other");
        // Cleared so the assert below sees only a service started by the relaunch.
        shadowOf(app).clearStartedServices();
        Intent relaunch = fireRelaunchAlarm();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertNotNull(shadowOf(app).getNextStartedService());

        // The reopened player goes down again within a minute, three times in a row.
        for (int i = 0; i < 3; i++) {
            // Each launch with the previous relaunch intent followed by an alarm soon after counts
            // as one quick relaunch; after the third, the alarm opens the exit confirmation
            // instead of MainActivity.
            launch(relaunch);
            relaunch = fireRelaunchAlarm();
        }
        assertEquals(3, SettingsStore.sPrefs.getInt("pref_heartbeat_service_relaunch_attempt_count", 0));
        assertEquals(HeartbeatExitConfirmationActivity.class.getName(), relaunch.getComponent().getClassName());
        HeartbeatExitConfirmationActivity confirmation =
            Robolectric.buildActivity(HeartbeatExitConfirmationActivity.class, relaunch).setup().get();
        // The count of 3 appears in the confirmation text.
        assertTrue(confirmation.binding.permissionsContainer.getText().toString().contains("3 times"));

        processes(true);
        // 15 minutes of looper time with the app in front lets the reset worker zero the count and
        // clear the dialog flag.
        idle(15 * 60 * 1000L);
        assertEquals(0, SettingsStore.sPrefs.getInt("pref_heartbeat_service_relaunch_attempt_count", -1));
        assertFalse(SettingsStore.sPrefs.getBoolean("pref_heartbeat_service_show_exit_dialog", true));
    }

    @Test
    public void theAlarmReopensTheAppOnlyWhenItIsNotInFrontNorTheHome() {
        processes(true);
        // With our process in front, the alarm starts nothing.
        assertNull(relaunchByAlarm());
        // Only our own process name counts as us in front.
        processes(false, app.getPackageName() + ":remote");
        assertNotNull(relaunchByAlarm());

        // With reopen-when-minimized off, nothing reopens; it is turned back on for the checks
        // below.
        SettingsStore.sPrefs.edit().putBoolean("pref_reopen_app_when_minimized", false).commit();
        assertNull(relaunchByAlarm());
        SettingsStore.sPrefs.edit().putBoolean("pref_reopen_app_when_minimized", true).commit();

        RoleManager roles = app.getSystemService(RoleManager.class);
        // Holding the home role also stops the reopen, and the role is dropped again afterwards.
        shadowOf(roles).addHeldRole(RoleManager.ROLE_HOME);
        assertNull(relaunchByAlarm());
        shadowOf(roles).removeHeldRole(RoleManager.ROLE_HOME);

        // This model stops the reopen as well.
        ShadowBuild.setModel("AFKLNK");
        assertNull(relaunchByAlarm());
    }

    @Test
    public void aServiceDestroyedWithoutStopComesBack() {
        // Started through the companion helper; idle(0) runs the posted start.
        HeartBeatService.Companion.start(app);
        idle(0);
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        // Destroyed without being stopped, which leaves the running state false.
        Robolectric.buildService(HeartBeatService.class, serviceIntent).create().startCommand(0, 1).destroy();
        assertFalse(HeartBeatService.state.getValue());
        shadowOf(app).clearStartedServices();

        // After 7 s of looper time the heartbeat has been started again.
        idle(7000);
        assertEquals(HeartBeatService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aFailedStartFromTheBootLaunchWorkerIsNotRetriedOnAndroid15() throws Exception {
        // A file in the cache dir that must still exist after the failed relaunch.
        File cached = new File(app.getCacheDir(), "kept");
        assertTrue(cached.createNewFile());
        // With activity checks on and MainActivity removed from the package manager, starting it
        // fails.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName(app, MainActivity.class));
        processes(false);

        // The receiver starts nothing, and another second of looper time still leaves the cache
        // file in place.
        assertNull(relaunchByAlarm());
        idle(1000);
        assertTrue(cached.exists());
    }
}
