/*
 * Checks the screens MainActivity shows at launch, which depend on overlay permission and
 * manufacturer, and also checks the restart countdown. Each test sets the permission, and
 * sometimes the manufacturer, before start(). start() builds the activity and idles the main
 * looper so the first navigation has run, and onScreen reads the fragment the nav host currently
 * shows. Buttons are clicked through their views, and outcomes are read from started intents,
 * SettingsStore preferences and the looper's fake clock.
 */
package dk.braravel.play.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dk.braravel.play.R;
import dk.braravel.play.activity.MainActivity;
import dk.braravel.play.service.HeartBeatService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import unnamed.SettingsStore;

/** The setup gate and its screens and the restart countdown. */
@RunWith(RobolectricTestRunner.class)
public class SetupScreensTest {
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Fragment onScreen(MainActivity activity) {
        return activity.getSupportFragmentManager().getPrimaryNavigationFragment().getChildFragmentManager().getFragments().get(0);
    }

    @Test
    public void withoutOverlayPermissionThePermissionScreenAsksAndTheAnswerIsKept() {
        // Set before start, since the gate is checked at launch.
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = start();
        assertTrue(onScreen(activity) instanceof PermissionFragment);
        // No service is started while the permission is missing; the heartbeat test below shows it
        // starting once the permission is held.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        onScreen(activity).getView().findViewById(R.id.allowAccessButton).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // The settings intent targets this package through a package: URI.
        assertEquals("package:dk.braravel.play", settings.getDataString());
        assertTrue(onScreen(activity) instanceof OverlayPermissionConfirmationFragment);

        onScreen(activity).getView().findViewById(R.id.yesButton).performClick();
        // Confirming stores 1; skipping on the autostart screen stores 0; reading -1 would mean
        // nothing was stored.
        assertEquals(1, SettingsStore.sPrefs.getInt("pref_confirm_overlay_permission_granted", -1));
        assertTrue(onScreen(activity) instanceof MainFragment);
    }

    @Test
    public void thePermissionCountdownStartsTheAppWithoutIt() {
        ShadowSettings.setCanDrawOverlays(false);
        MainActivity activity = start();
        TextView countdown = onScreen(activity).getView().findViewById(R.id.countdownMessageText);
        // The permission screen counts down from 60 seconds.
        assertTrue(countdown.getText().toString().contains("60"));

        // 61 s of looper time is one past the countdown, so its final step has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The relaunch carries a flag telling MainActivity to start without the permission.
        assertTrue(restart.getBooleanExtra("EXTRA_TEMPORARY_START_WITHOUT_PERMISSION", false));
    }

    @Test
    public void amazonDevicesGetTheAutostartInfoAndCanSkipIt() {
        ShadowSettings.setCanDrawOverlays(false);
        // With this manufacturer the autostart info screen takes the permission screen's place.
        ShadowBuild.setManufacturer("Amazon");
        MainActivity activity = start();
        assertTrue(onScreen(activity) instanceof AutostartInfoFragment);

        onScreen(activity).getView().findViewById(R.id.openUrlButton).performClick();
        // Opening the link starts a VIEW intent, and the info screen stays, so skip can be clicked
        // next.
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        onScreen(activity).getView().findViewById(R.id.skipButton).performClick();
        assertEquals(0, SettingsStore.sPrefs.getInt("pref_confirm_overlay_permission_granted", -1));
        assertTrue(onScreen(activity) instanceof MainFragment);
    }

    @Test
    public void withOverlayPermissionTheHeartbeatStarts() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = start();
        assertTrue(onScreen(activity) instanceof MainFragment);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(HeartBeatService.class.getName(), service.getComponent().getClassName());
        // exitPressed stays false on a normal start.
        assertFalse(activity.exitPressed);
    }

    @Test
    public void theRestartCountdownCountsAndRestarts() {
        ShadowSettings.setCanDrawOverlays(true);
        MainActivity activity = start();
        // Starts the restart countdown with 3; after 1.1 s of looper time the message counts down,
        // and 3 s more finish the activity.
        activity.navigateWithDelay(3);
        assertTrue(onScreen(activity) instanceof RestartMessageFragment);
        TextView message = onScreen(activity).getView().findViewById(R.id.textMessage);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        String text = message.getText().toString();
        assertTrue(text, text.startsWith("Restarting in "));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
        // The relaunch runs through the boot-launch worker, which starts the app again.
        Intent relaunch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
    }
}
