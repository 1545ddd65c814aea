/*
 * Shows the autostart instructions. The open button hands the Url in the text field to another
 * app. Skip stores answer 0 and returns to the main screen, as a "no" to the overlay question
 * does.
 */
package dk.braravel.play.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import dk.braravel.play.databinding.FragmentAutostartInfoBinding

/** On Amazon devices: how to make the app start by itself, with a link to the guide. */
class AutostartInfoFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentAutostartInfoBinding.inflate(inflater, container, false)
        // The Url is read when the button is clicked, so it is whatever the text holds at that
        // moment.
        binding.openUrlButton.setOnClickListener { openUrl(binding.urlText.text.toString()) }
        binding.skipButton.setOnClickListener { confirmOverlayPermission(0) }
        return binding.root
    }
}
