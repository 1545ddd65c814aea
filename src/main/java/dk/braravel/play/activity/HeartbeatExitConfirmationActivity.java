/*
 * Runs the exit-or-continue choice that follows repeated relaunches. onCreate reads the relaunch
 * count from SettingsStore.sPrefs, shows it, and wires the two buttons to exitApp and continueApp.
 * Both paths end in resetRelaunchCounter, which rewrites the same two preference keys that the
 * relaunch logic reads. In exitApp, the current MainActivity is marked and finished before
 * HeartBeatService is stopped and the task's activities are closed.
 */
package dk.braravel.play.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import dk.braravel.play.R;
import dk.braravel.play.databinding.ActivityHeartbeatExitConfirmationBinding;
import dk.braravel.play.service.HeartBeatService;

import unnamed.AppState;
import unnamed.Logger;
import unnamed.SettingsStore;

/**
 * Shown by the relaunch paths instead of the player once quick relaunches have set
 * "pref_heartbeat_service_show_exit_dialog": it tells how often the app was relaunched and lets
 * the user exit (the heartbeat stops and nothing relaunches the app) or continue (the player opens
 * again). Either choice clears the flag and the relaunch count.
 */
public final class HeartbeatExitConfirmationActivity extends AppCompatActivity {
    public ActivityHeartbeatExitConfirmationBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHeartbeatExitConfirmationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Defaults to 0 when no count was stored, so the message then shows zero relaunches.
        int relaunchCount = SettingsStore.sPrefs.getInt("pref_heartbeat_service_relaunch_attempt_count", 0);
        Logger.INSTANCE.info("Heartbeat exit confirmation shown, relaunch count " + relaunchCount);
        // The count is the format argument of the heartbeat_exit_message string resource.
        binding.permissionsContainer.setText(getString(R.string.heartbeat_exit_message, relaunchCount));
        binding.exitButton.setOnClickListener(v -> exitApp());
        binding.continueButton.setOnClickListener(v -> continueApp());
    }

    /** Stops the heartbeat, clears the flag and count, and closes the app's screens. */
    public void exitApp() {
        Logger.INSTANCE.info("Heartbeat exit confirmed, stopping the heartbeat and exiting");
        // Marked first, so the player's ON_STOP that follows does not relaunch the app.
        Activity activity = AppState.activityRef.get();
        // Only a MainActivity held by AppState.activityRef is marked and finished. Any other
        // activity, or none, is left for finishAffinity below.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).exitPressed = true;
            activity.finish();
        }
        HeartBeatService.Companion.stop(this);
        resetRelaunchCounter();
        // Finishes this activity and every activity below it in the task that shares its affinity.
        finishAffinity();
    }

    /** Clears the flag and count, and opens the player again. */
    public void continueApp() {
        Logger.INSTANCE.info("Heartbeat exit declined, continuing");
        resetRelaunchCounter();
        // Starts a new MainActivity from this context with no extra intent flags, then closes this
        // screen.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Static because it uses only the shared preferences and no activity state.
     */
    private static void resetRelaunchCounter() {
        SharedPreferences.Editor editor = SettingsStore.sPrefs.edit();
        editor.putBoolean("pref_heartbeat_service_show_exit_dialog", false);
        editor.putInt("pref_heartbeat_service_relaunch_attempt_count", 0);
        // apply writes to disk in the background, but the in-memory values change at once, so
        // reads of sPrefs in this process see false and 0 right away.
        editor.apply();
    }
}
