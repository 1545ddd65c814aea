/*
 * Shows the restart message. onViewCreated reads EXTRA_DELAY and starts a RestartCountdownTimer
 * that ticks every second over that many seconds, with this fragment passed in. The public helpers
 * and binding give the timer the activity, resources and views. onDestroyView cancels the timer
 * and drops it.
 */
package dk.braravel.play.fragment

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import dk.braravel.play.databinding.FragmentRestartMessageBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import unnamed.RestartCountdownTimer

/** Counts EXTRA_DELAY seconds down in its message, then restarts the app. */
class RestartMessageFragment : Fragment() {
    /**
     * Set in onCreateView and read by bindingDelegate. binding throws if it is read before that.
     */
    private var rootView: View? = null
    private var timer: RestartCountdownTimer? = null

    @JvmField
    val bindingDelegate = ReadOnlyProperty<RestartMessageFragment, FragmentRestartMessageBinding> { fragment, _ ->
        FragmentRestartMessageBinding.bind(fragment.rootView!!)
    }

    val binding: FragmentRestartMessageBinding by bindingDelegate

    fun requireActivityContext(): Context = requireActivity()

    fun requireResources(): Resources = requireContext().resources

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = FragmentRestartMessageBinding.inflate(inflater, container, false).root
        rootView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument bundle or key gives 0 seconds, so the timer runs 0 ms. For example,
        // 10 gives 10000 ms with a tick every 1000 ms.
        val seconds = arguments?.getInt("EXTRA_DELAY") ?: 0
        timer = RestartCountdownTimer(1000L, this, seconds * 1000L).also { it.start() }
    }

    override fun onDestroyView() {
        // Cancelling keeps the timer from acting on a fragment whose view is gone. Clearing the
        // field lets a recreated view start a fresh timer.
        timer?.cancel()
        timer = null
        super.onDestroyView()
    }

    companion object {
        @JvmField
        val properties: Array<KProperty<*>> = arrayOf(RestartMessageFragment::binding)
    }
}
