package dk.braravel.play.bridge

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.Gson
import dk.braravel.play.activity.MainActivity
import dk.braravel.play.fragment.MainFragment
import timber.log.Timber
import unnamed.AppState
import unnamed.SettingsStore
import unnamed.WebViewInterface

/**
 * The JavaScript bridge: the web app reaches the native helpers through it as window.Native, and
 * the native side reaches the web app through evaluateOnUiThread and window events.
 */
class JavaScriptAPI(@JvmField val activity: MainActivity, @JvmField val fragment: MainFragment) {
    lateinit var webViewInterface: WebViewInterface

    private val webView: WebView?
        get() = if (::webViewInterface.isInitialized) webViewInterface.webView else null

    fun getActivity(): MainActivity? = activity

    fun mainActivity(): MainActivity = activity

    fun isEnableRemoteDebugging(): Boolean = SettingsStore.sPrefs.getBoolean("pref_web_remote_debug", false)

    /** Runs the script in the main WebView on the main thread. */
    fun evaluateOnUiThread(script: String) {
        activity.runOnUiThread { webView?.evaluateJavascript(script, null) }
    }

    /** Hands a result to the web app as a window event named by the tag, with the result as JSON in its data. */
    fun dispatchPromiseResult(result: Any?, tag: String) {
        val json = Gson().toJson(result)
        evaluateOnUiThread("javascript: window.dispatchEvent(Object.assign(new Event(${Gson().toJson(tag)}), { data: $json }));")
    }

    /** The web app calls this once it has started; until then BACK leaves the app. */
    @JavascriptInterface
    fun bootstrapped() {
        Timber.i("The web app has bootstrapped")
        AppState.appHasBootstrapped = true
    }

    @JavascriptInterface
    fun loadUrl(url: String) {
        Timber.i("loadUrl %s", url)
        activity.runOnUiThread { webView?.loadUrl(url) }
    }

    @JavascriptInterface
    fun loadBaseUrl() {
        loadUrl(BASE_URL)
    }

    /** Clears the main WebView's cache, disk files included. */
    @JavascriptInterface
    fun clearWebViewCache() {
        activity.runOnUiThread { webView?.clearCache(true) }
    }

    /** Tells the web app to run its tests against the test server: a 'starttests' event with the URL. */
    @JavascriptInterface
    fun startTests(serverUrl: String) {
        Timber.i("startTests %s", serverUrl)
        dispatchPromiseResult(serverUrl, "starttests")
    }

    companion object {
        /** Where the web app is served from: the www folder MainActivity fills, through the file provider. */
        const val BASE_URL = "content://dk.braravel.play.fileprovider/www/index.html"

        /** The name the web app finds the bridge under: window.Native. */
        const val WINDOW_NAME = "Native"

        @JvmField
        var instance: JavaScriptAPI? = null

        @JvmStatic
        fun get(): JavaScriptAPI? = instance
    }

    // Video (J11): the video players, the trial banner and the dim overlay of the video container.
    private val videoContainer: dk.braravel.play.views.CustomContainer
        get() = fragment.binding.customVideoContainer

    /** The container's players; their "played" report calls the web app's function of that name. */
    private fun videoPlayerController(): dk.braravel.play.videoplayer.controller.PlayerController {
        val container = videoContainer
        container.onVideoPlayedCallback = { callbackName -> evaluateOnUiThread("javascript: $callbackName()") }
        return container.videoPlayerController
    }

    /** Creates the player for the id (ExoPlayer or MediaPlayer) and starts loading the url. */
    @JavascriptInterface
    fun prepareVideo(id: Int, url: String, useExoPlayer: Boolean) {
        activity.runOnUiThread { videoPlayerController().prepareVideo(id, url, useExoPlayer) }
    }

    /**
     * Shows and plays the video of the id as the config (PlayerConfig as JSON) says, preparing it
     * first if needed; once it plays, the web app's function named callbackName is called.
     */
    @JavascriptInterface
    fun playVideo(id: Int, url: String, config: String, callbackName: String, useExoPlayer: Boolean) {
        val playerConfig = Gson().fromJson(config, dk.braravel.play.videoplayer.player.PlayerConfig::class.java)
        activity.runOnUiThread { videoPlayerController().playVideo(id, url, playerConfig, callbackName, useExoPlayer) }
    }

    @JavascriptInterface
    fun stopVideo(id: Int) {
        activity.runOnUiThread { videoPlayerController().stopVideo(id) }
    }

    @JavascriptInterface
    fun destroyAllVideoPlayers() {
        activity.runOnUiThread { videoPlayerController().destroyAllVideoPlayers() }
    }

    /** Shows the trial banner where the config (BannerConfig as JSON) says. */
    @JavascriptInterface
    fun showTrialBar(config: String) {
        val bannerConfig = Gson().fromJson(config, unnamed.BannerConfig::class.java)
        activity.runOnUiThread {
            val trialBar = videoContainer.trialBarView
            trialBar.config = bannerConfig
            trialBar.visibility = android.view.View.VISIBLE
            trialBar.invalidate()
        }
    }

    /** Hides the trial banner; PlayerWebViewClient also calls it whenever a page starts. */
    @JavascriptInterface
    fun hideTrialBar() {
        activity.runOnUiThread { videoContainer.trialBarView.visibility = android.view.View.GONE }
    }

    /** Dims everything of the video container by a black layer of the given opacity (0..1). */
    @JavascriptInterface
    fun showDimOverlay(opacity: Float) {
        activity.runOnUiThread { videoContainer.dimOverlayView.show(opacity) }
    }

    @JavascriptInterface
    fun hideDimOverlay() {
        activity.runOnUiThread { videoContainer.dimOverlayView.hide() }
    }
}
