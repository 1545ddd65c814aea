package dk.braravel.play.bridge

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.google.gson.Gson
import dk.braravel.play.activity.MainActivity
import dk.braravel.play.fragment.MainFragment
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import unnamed.AmazonStatusCoroutine
import unnamed.AppState
import unnamed.DownloadEventHandler
import unnamed.HttpClient
import unnamed.SettingsStore
import unnamed.WebViewInterface
import unnamed.getRootDirectory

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

    // files (J10): downloads, a file's MD5, disk usage
    /**
     * Downloads url to destination (taken relative to the file provider's root, or absolute with a
     * leading slash). The web app hears updateDownloadProgress(bytes), then
     * onDownloadComplete(fileUri, hash) or onDownloadError(message). algorithm "sha512" hashes with
     * SHA-512, anything else with MD5; chunkSize > 0 fetches ranges of that many bytes.
     */
    @JavascriptInterface
    fun downloadFile(url: String, destination: String, algorithm: String?, chunkSize: Long) {
        Timber.i("downloadFile %s to %s", url, destination)
        val dest = if (destination.startsWith("/")) File(destination) else File(getRootDirectory(), destination)
        dest.parentFile?.mkdirs()
        CoroutineScope(Dispatchers.IO).launch {
            HttpClient.download(url, dest, algorithm ?: "md5", chunkSize).collect(DownloadEventHandler(this@JavaScriptAPI, 2, url))
        }
    }

    /** The MD5 of the file at path (taken as downloadFile takes it), to the web app's resolveMD5Promise(md5). */
    @JavascriptInterface
    fun getMD5(path: String) {
        CoroutineScope(Dispatchers.Main).launch { AmazonStatusCoroutine(5, this@JavaScriptAPI, path).run() }
    }

    /** The disk usage figures as a promise result under tag: code 200 with the figures in data. */
    @JavascriptInterface
    fun getDiscUsageAsync(tag: String) {
        CoroutineScope(Dispatchers.Main).launch { AmazonStatusCoroutine(3, this@JavaScriptAPI, tag).run() }
    }
}
