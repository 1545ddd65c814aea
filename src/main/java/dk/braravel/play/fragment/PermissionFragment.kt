/*
 * First setup screen for the overlay permission. Allow cancels the countdown, opens the system
 * overlay settings for this package and navigates to the confirmation screen. Exit goes back
 * through the activity. If nothing is pressed, the countdown restarts the activity without the
 * permission after COUNTDOWN_SECONDS.
 */
package dk.braravel.play.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import dk.braravel.play.R
import dk.braravel.play.databinding.FragmentPermissionBinding
import unnamed.Logger

/** Asks for the overlay permission; without an answer the app starts without it when the countdown ends. */
class PermissionFragment : Fragment() {
    private var countdown: CountDownTimer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentPermissionBinding.inflate(inflater, container, false)
        binding.allowAccessButton.setOnClickListener {
            // Without this cancel, the timer would restart the app while the user is still in the
            // settings screen.
            countdown?.cancel()
            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + requireContext().packageName))
            // Devices without the overlay settings screen only log a warning. The navigation below
            // still happens, so the user can answer anyway.
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Logger.INSTANCE.warn("No overlay permission settings on this device")
            }
            // The navigation happens right after starting settings, so the confirmation screen is
            // already waiting when the user comes back.
            NavHostFragment.findNavController(this).navigate(R.id.overlayPermissionConfirmationFragment)
        }
        // Exit is handled as a back press, so the activity's own back handling decides what
        // happens.
        binding.exitButton.setOnClickListener { requireActivity().onBackPressed() }
        countdown = startWithoutPermissionCountdown(COUNTDOWN_SECONDS) {
            binding.countdownMessageText.text = getString(R.string.permission_countdown).format(it)
        }
        return binding.root
    }

    override fun onDestroyView() {
        countdown?.cancel()
        super.onDestroyView()
    }

    companion object {
        /**
         * With 60, the message counts from 60 down to 1, and the restart comes one minute after
         * the screen is shown.
         */
        const val COUNTDOWN_SECONDS = 60
    }
}
