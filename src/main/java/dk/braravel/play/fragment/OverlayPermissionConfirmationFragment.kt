/*
 * Asks whether the overlay permission was granted. Yes stores 1 and no stores 0, and both return
 * to the main screen. Meanwhile the shared countdown, started with PermissionFragment's
 * COUNTDOWN_SECONDS, updates the message each second and restarts the activity without the
 * permission when it reaches zero.
 */
package dk.braravel.play.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import dk.braravel.play.R
import dk.braravel.play.databinding.FragmentOverlayPermissionConfirmationBinding

/** Asks whether the overlay permission was given, where the app cannot read it back. */
class OverlayPermissionConfirmationFragment : Fragment() {
    private var countdown: CountDownTimer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentOverlayPermissionConfirmationBinding.inflate(inflater, container, false)
        binding.yesButton.setOnClickListener { confirmOverlayPermission(1) }
        binding.noButton.setOnClickListener { confirmOverlayPermission(0) }
        // A new countdown starts each time the view is created, so coming back to this screen
        // restarts the full count.
        countdown = startWithoutPermissionCountdown(PermissionFragment.COUNTDOWN_SECONDS) {
            binding.countdownMessageText.text = getString(R.string.permission_countdown).format(it)
        }
        return binding.root
    }

    override fun onDestroyView() {
        // Cancelling stops onFinish from calling requireActivity and restarting the app after this
        // screen has been left or answered.
        countdown?.cancel()
        super.onDestroyView()
    }
}
