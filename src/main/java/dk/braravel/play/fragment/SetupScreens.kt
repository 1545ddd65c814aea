/*
 * Holds the steps shared by the setup screens: storing the overlay answer and returning to the
 * main screen, the countdown that restarts the activity without the permission, and opening a Url
 * in another app.
 */
package dk.braravel.play.fragment

import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import dk.braravel.play.R
import unnamed.Logger
import unnamed.SettingsStore

/** Stores the user's answer about the overlay permission (0 or more skips the setup screens) and shows the main screen. */
internal fun Fragment.confirmOverlayPermission(answer: Int) {
    Logger.INSTANCE.info("Overlay permission answer stored: $answer")
    // apply writes in the background. The navigation below does not wait for the write to finish.
    SettingsStore.sPrefs.edit().putInt("pref_confirm_overlay_permission_granted", answer).apply()
    // Pops every screen above mainFragment. The false keeps mainFragment itself on the stack.
    NavHostFragment.findNavController(this).popBackStack(R.id.mainFragment, false)
}

/** Counts down in the text and then restarts the main screen once without the permission. */
internal fun Fragment.startWithoutPermissionCountdown(seconds: Int, show: (Int) -> Unit): CountDownTimer =
    object : CountDownTimer(seconds * 1000L, 1000L) {
        // Rounds up. For example, 59001 ms shows 60 and 1000 ms shows 1, so the text never shows 0
        // before onFinish.
        override fun onTick(millisUntilFinished: Long) = show(((millisUntilFinished + 999) / 1000).toInt())

        override fun onFinish() {
            Logger.INSTANCE.info("Starting without the overlay permission")
            val activity = requireActivity()
            // Relaunches this activity's own class in a new task with the extra set, and clears
            // the current task.
            activity.startActivity(
                Intent(activity, activity.javaClass)
                    .putExtra("EXTRA_TEMPORARY_START_WITHOUT_PERMISSION", true)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
        }
    }.start()

internal fun Fragment.openUrl(url: String) {
    // The Url's scheme decides which app handles it. NEW_TASK lets that app start in its own task.
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
