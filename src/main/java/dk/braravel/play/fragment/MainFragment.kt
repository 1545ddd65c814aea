/*
 * Hosts the web app. onCreateView inflates the layout and keeps its root for the binding delegate.
 * onViewCreated builds the WebView inside a frame, configures it, creates the JavaScript bridge,
 * publishes it as JavaScriptAPI.instance and loads the base Url. The bridge instance is shared
 * state: handleBackPressed and the debugging switch read it, so the most recently created bridge
 * is the one that receives those calls. onDestroyView launches the WebView's removal on the main
 * scope and then lets the view be torn down.
 */
package dk.braravel.play.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import dk.braravel.play.R
import dk.braravel.play.activity.MainActivity
import dk.braravel.play.bridge.JavaScriptAPI
import dk.braravel.play.databinding.FragmentMainBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import kotlinx.coroutines.MainScope
import timber.log.Timber
import unnamed.ActionContinuation
import unnamed.Coroutines
import unnamed.PageState
import unnamed.PlayerWebViewClient
import unnamed.WebViewInterface

/** The main screen: the web app in the main WebView, with the bridge, over the video layer. */
class MainFragment : Fragment() {
    /** When the web app was last told of a touch; MainActivity tells it at most once a second. */
    @JvmField
    var lastInteractionTime = 0L

    /**
     * Set in onCreateView and read by bindingDelegate. Reading binding before onCreateView has run
     * throws at the !!.
     */
    @JvmField
    var rootView: View? = null

    /**
     * The lambda runs on every read of binding, so each access calls FragmentMainBinding.bind on
     * rootView again; nothing is cached.
     */
    @JvmField
    val bindingDelegate = ReadOnlyProperty<MainFragment, FragmentMainBinding> { fragment, _ ->
        FragmentMainBinding.bind(fragment.rootView!!)
    }

    val binding: FragmentMainBinding by bindingDelegate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = FragmentMainBinding.inflate(inflater, container, false).root
        rootView = view
        return view
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The custom video container observes this fragment's lifecycle, so it follows its start,
        // stop and destroy events.
        lifecycle.addObserver(binding.customVideoContainer)
        val webView = WebView(requireContext())
        // The WebView sits in a FrameLayout carrying R.id.webview, which onDestroyView's teardown takes out.
        val webViewFrame = FrameLayout(requireContext())
        webViewFrame.id = R.id.webview
        webViewFrame.addView(webView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        binding.webViewContainer.addView(webViewFrame, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // This runs before the new bridge is assigned below, so it asks the previous instance. On
        // the first creation there is none and debugging stays off.
        WebView.setWebContentsDebuggingEnabled(JavaScriptAPI.instance?.isEnableRemoteDebugging() ?: false)
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            allowContentAccess = true
            allowFileAccess = true
            mediaPlaybackRequiresUserGesture = false
        }
        // The bridge gets both the hosting MainActivity and this fragment. The cast fails if the
        // fragment is hosted by any other activity.
        val bridge = JavaScriptAPI(requireActivity() as MainActivity, this)
        bridge.webViewInterface = WebViewInterface(webView)
        // Replaces any earlier bridge. Every later JavaScriptAPI.instance call goes to this
        // WebView.
        JavaScriptAPI.instance = bridge
        webView.webViewClient = PlayerWebViewClient(PageState(binding.loadingIndicator), bridge)
        // The interface is added before loadUrl, so the page sees the bridge under WINDOW_NAME
        // from its first load.
        webView.addJavascriptInterface(bridge, JavaScriptAPI.WINDOW_NAME)
        Timber.i("Loading the web app from %s", JavaScriptAPI.BASE_URL)
        webView.loadUrl(JavaScriptAPI.BASE_URL)
    }

    /** BACK once the web app runs: it decides, through a 'backbutton' window event. */
    fun handleBackPressed() {
        Timber.i("MainFragment handleBackPressed()")
        // With no bridge the press does nothing, and the page gets no event.
        JavaScriptAPI.instance?.evaluateOnUiThread("javascript: window.dispatchEvent(new Event('backbutton'))")
    }

    override fun onDestroyView() {
        // Takes the WebView out of its container on the main thread.
        Coroutines.launch(MainScope(), null, null, ActionContinuation(this, null, 5), 3)
        super.onDestroyView()
    }

    companion object {
        /**
         * Holds binding as a KProperty, the form a delegate's getValue receives.
         */
        @JvmField
        val delegatedProperties: Array<KProperty<*>> = arrayOf(MainFragment::binding)
    }
}
