/*
 * Covers relaunch of the player. Stopping MainActivity without exiting must start it again after a
 * short delay. Exiting with back before bootstrap must start nothing, either then or through the
 * heartbeat later on. It also tests both buttons of the heartbeat's exit confirmation screen. Each
 * test clears the bootstrapped flag and reads started activities and services from the
 * application's shadow.
 */
package dk.braravel.play.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;


import dk.braravel.play.service.HeartBeatService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import unnamed.AppState;
import unnamed.SettingsStore;

/** Relaunch when the player is left, and the ways out of it. */
@RunWith(RobolectricTestRunner.class)
public class RelaunchWhenLeftTest {
    private Application app;

    @Before
    public void device() {
        ShadowSettings.setCanDrawOverlays(true);
        AppState.appHasBootstrapped = false;
        app = RuntimeEnvironment.getApplication();
    }

    /** Lets the main looper run past the relaunch worker's delay; returns the activity started. */
    private Intent startedAfterIdle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // getNextStartedActivity removes the intent it returns, so each call sees only starts made
        // after the previous one.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void leavingWithoutExitRelaunchesAndExitingDoesNot() {
        ActivityController<MainActivity> player = Robolectric.buildActivity(MainActivity.class).setup();
        // Stopping without a back press counts as leaving, and the relaunch is expected to target
        // MainActivity.
        player.pause().stop();
        assertEquals(MainActivity.class.getName(), startedAfterIdle().getComponent().getClassName());

        player.start().resume();
        // The bootstrapped flag is still clear, so back acts as exit and the stop that follows
        // must relaunch nothing.
        player.get().onBackPressed();
        player.pause().stop();
        assertNull(startedAfterIdle());
        assertFalse(HeartBeatService.started);
        // Nor does the heartbeat's periodic worker start the watchdog again.
        shadowOf(app).clearStartedServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(16));
        assertFalse(HeartBeatService.started);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theExitConfirmationReopensThePlayerOrEndsTheKeepAlive() {
        ActivityController<MainActivity> player = Robolectric.buildActivity(MainActivity.class).setup();
        // The attempt count and exit-dialog flag are set as if relaunches had happened. Continuing
        // must reset both.
        SettingsStore.sPrefs.edit().putInt("pref_heartbeat_service_relaunch_attempt_count", 3)
            .putBoolean("pref_heartbeat_service_show_exit_dialog", true).commit();
        HeartbeatExitConfirmationActivity confirmation = Robolectric.buildActivity(HeartbeatExitConfirmationActivity.class).setup().get();
        confirmation.binding.continueButton.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(confirmation.isFinishing());
        assertEquals(0, SettingsStore.sPrefs.getInt("pref_heartbeat_service_relaunch_attempt_count", -1));
        assertFalse(SettingsStore.sPrefs.getBoolean("pref_heartbeat_service_show_exit_dialog", true));

        // A second confirmation screen. Its exit button must finish the player and leave the
        // heartbeat stopped.
        ActivityController<HeartbeatExitConfirmationActivity> second = Robolectric.buildActivity(HeartbeatExitConfirmationActivity.class).setup();
        second.get().binding.exitButton.performClick();
        assertTrue(player.get().isFinishing());
        assertFalse(HeartBeatService.started);
        player.pause().stop();
        second.pause().stop();
        // After exit, stopping both activities must not lead to any relaunch.
        assertNull(startedAfterIdle());
    }
}
