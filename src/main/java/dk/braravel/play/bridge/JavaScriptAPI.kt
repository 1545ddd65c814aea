/*
 * Lets the web app call native player functions and sends results back to it. The WebView calls
 * the @JavascriptInterface methods on a background thread, so view work is posted with
 * runOnUiThread or launched on a main-thread scope, and slow work runs on Dispatchers.IO or
 * Default. Results travel back through dispatchPromiseResult, which turns them into JSON and fires
 * a window event named by the caller's tag. webViewInterface must be set before any script can
 * run; until then webView is null and evaluateOnUiThread does nothing.
 */
package dk.braravel.play.bridge

import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.Base64
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import com.amazon.ads.ema.api.model.CacheClearOptions
import com.amazon.ads.ema.api.model.CacheClearResult
import com.google.gson.Gson
import dk.braravel.play.activity.MainActivity
import dk.braravel.play.fragment.MainFragment
import dk.braravel.play.views.webview.MultipleWebViewController
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import unnamed.ActionContinuation
import unnamed.AmazonStatusCoroutine
import unnamed.AppState
import unnamed.Caches
import unnamed.Coroutines
import unnamed.DownloadEventHandler
import unnamed.HttpClient
import unnamed.ResultMap
import unnamed.ScreenshotCapture
import unnamed.SettingsStore
import unnamed.SuspendDisplayPowerAction
import unnamed.WebCacheClearer
import unnamed.WebViewInterface
import unnamed.WebViewSetupCoroutine
import unnamed.getRootDirectory

/**
 * The JavaScript bridge: the web app reaches the native helpers through it as window.Native, and
 * the native side reaches the web app through evaluateOnUiThread and window events.
 */
class JavaScriptAPI(@JvmField val activity: MainActivity, @JvmField val fragment: MainFragment) {
    /**
     * Set after construction. Reading it before that throws, which the webView getter avoids by
     * checking isInitialized first.
     */
    lateinit var webViewInterface: WebViewInterface

    private val webView: WebView?
        get() = if (::webViewInterface.isInitialized) webViewInterface.webView else null

    /**
     * Returns the non-null activity field under a nullable type, for callers that expect one.
     */
    fun getActivity(): MainActivity? = activity

    fun mainActivity(): MainActivity = activity

    /**
     * Reads the stored flag on every call and defaults to off when it was never set.
     */
    fun isEnableRemoteDebugging(): Boolean = SettingsStore.sPrefs.getBoolean("pref_web_remote_debug", false)

    /** Runs the script in the main WebView on the main thread. */
    fun evaluateOnUiThread(script: String) {
        // webView is read inside the posted block, so a WebView attached after the call is still
        // used; when there is none, the script is dropped.
        activity.runOnUiThread { webView?.evaluateJavascript(script, null) }
    }

    /** Hands a result to the web app as a window event named by the tag, with the result as JSON in its data. */
    fun dispatchPromiseResult(result: Any?, tag: String) {
        // A null result turns into the JSON literal null, so the page's event carries data null.
        val json = Gson().toJson(result)
        // The tag is passed through Gson as well, so it becomes a quoted JavaScript string; for
        // example, the tag ready becomes new Event("ready"). The result JSON is inserted as an
        // object expression.
        evaluateOnUiThread("javascript: window.dispatchEvent(Object.assign(new Event(${Gson().toJson(tag)}), { data: $json }));")
    }

    /** The web app calls this once it has started; until then BACK leaves the app. */
    @JavascriptInterface
    fun bootstrapped() {
        Timber.i("The web app has bootstrapped")
        // This global flag in AppState is set here only, and nothing in this class sets it back to
        // false.
        AppState.appHasBootstrapped = true
    }

    @JavascriptInterface
    fun loadUrl(url: String) {
        Timber.i("loadUrl %s", url)
        // A WebView must be used on the main thread, and bridge calls arrive on another thread, so
        // the load is posted there.
        activity.runOnUiThread { webView?.loadUrl(url) }
    }

    @JavascriptInterface
    fun loadBaseUrl() {
        loadUrl(BASE_URL)
    }

    /**
     * Clears the web cache: the main WebView's and the zones' caches, the WebView cache folders
     * and, on model AFKLNK, the vendor's caches (WebCacheClearer).
     */
    @JavascriptInterface
    fun clearWebViewCache() {
        // Immediate, so called on the main thread (as by PlayBroadcastReceiver) the WebView caches
        // are cleared before the caller goes on.
        MainScope().launch(Dispatchers.Main.immediate) { WebCacheClearer(this@JavaScriptAPI).clear() }
    }

    /** Tells the web app to run its tests against the test server: a 'starttests' event with the URL. */
    @JavascriptInterface
    fun startTests(serverUrl: String) {
        Timber.i("startTests %s", serverUrl)
        // The server URL becomes the event's data as a JSON string.
        dispatchPromiseResult(serverUrl, "starttests")
    }

    /** Keeps a page of HTML code that the main WebView then loads from html-code.playsignage.invalid/d/<key>. */
    @JavascriptInterface
    fun cacheHtmlCode(key: String, html: String) {
        // Locks on the map itself, so every user of Caches.cache must lock that same object. A
        // repeated key replaces the earlier bytes.
        synchronized(Caches.cache) { Caches.cache[key] = html.toByteArray(Charsets.UTF_8) }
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

        // Screenshots

        /**
         * The bitmap as a data URL, `data:image/<png|jpeg|webp>;base64,...`, in the requested format
         * (PNG unless it names JPEG, JPG or WEBP); null without a bitmap. When landscape is set the
         * display is turned by 270 degrees, and the image is turned the same way to show the screen
         * as the display shows it.
         */
        @JvmStatic
        fun encodeScreenshot(bitmap: Bitmap?, format: String, screenId: Int, landscape: Boolean): String? {
            if (bitmap == null) return null
            // The match ignores case, so "JPG" selects JPEG with the MIME type jpeg. Any unknown
            // name falls back to PNG.
            val (compressFormat, type) = when (format.lowercase(Locale.ROOT)) {
                "jpeg", "jpg" -> Bitmap.CompressFormat.JPEG to "jpeg"
                "webp" -> @Suppress("DEPRECATION") Bitmap.CompressFormat.WEBP to "webp"
                else -> Bitmap.CompressFormat.PNG to "png"
            }
            val image = if (landscape) {
                // A new rotated bitmap with width and height swapped: a 1920x1080 source becomes
                // 1080x1920. filter=true smooths the resampling.
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(270f) }, true)
            } else {
                bitmap
            }
            val bytes = ByteArrayOutputStream()
            // Quality is set to 100. PNG is lossless and ignores this value, while JPEG and WEBP
            // use it.
            image.compress(compressFormat, 100, bytes)
            Timber.d("Screenshot of screen %d: %dx%d %s, %d bytes", screenId, image.width, image.height, type, bytes.size())
            // NO_WRAP keeps line breaks out of the Base64, so the data URL is one unbroken string.
            return "data:image/$type;base64," + Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)
        }
    }

    // Web site zones and web settings

    /** The web site zones, made by the main fragment's CustomContainer. */
    val multipleWebViewController: MultipleWebViewController
        get() = fragment.binding.customVideoContainer.multipleWebViewController

    /** Loads a zone's page out of sight; position and size are in dp. */
    @JavascriptInterface
    fun preloadWebsite(id: Int, url: String, orientation: String, top: Int, left: Int, width: Int, height: Int) {
        multipleWebViewController.preloadWebsite(id, url, orientation, top, left, width, height)
    }

    /** Shows a zone, preloading it first if needed; zoom is a percentage (100 = as the page is). */
    @JavascriptInterface
    fun showWebsite(
        id: Int,
        url: String,
        top: Int,
        left: Int,
        width: Int,
        height: Int,
        zoom: Int,
        showScrollbar: Boolean,
        orientation: String,
        showWatermark: Boolean
    ) {
        multipleWebViewController.showWebsite(id, url, top, left, width, height, zoom, showScrollbar, orientation, showWatermark)
    }

    @JavascriptInterface
    fun destroyWebsite(id: Int) {
        multipleWebViewController.destroyWebsite(id)
    }

    /** Reloads the zone with this id. */
    @JavascriptInterface
    fun refreshWebsite(id: Int) {
        multipleWebViewController.refreshWebsite(id)
    }

    /** Without an id every zone is reloaded. */
    @JavascriptInterface
    fun refreshWebsite() {
        multipleWebViewController.refreshWebsite(null)
    }

    @JavascriptInterface
    fun clearWebViewsCache() {
        multipleWebViewController.clearWebViewsCache()
    }

    /** Runs the script in the zone once its page has loaded. */
    @JavascriptInterface
    fun executeScript(id: Int, script: String) {
        multipleWebViewController.executeScript(id, script)
    }

    /** The user agent of every zone, also of zones preloaded later. */
    @JavascriptInterface
    fun setAllUserAgentString(userAgent: String) {
        // The controller sets the zones' agents on the calling thread; WebViews take it on the main thread.
        activity.runOnUiThread { multipleWebViewController.setAllUserAgentString(userAgent) }
    }

    @JavascriptInterface
    fun resetAllUserAgent() {
        multipleWebViewController.resetAllUserAgent()
    }

    /** The user agent of the main WebView and of every zone. */
    @JavascriptInterface
    fun setUserAgentString(userAgent: String) {
        // Runs on a new MainScope rather than the activity's lifecycleScope, so destroying the
        // activity does not cancel it.
        Coroutines.launch(MainScope(), null, null, WebViewSetupCoroutine(1, null, this, userAgent), 3)
    }

    /**
     * Sets the device's time zone through the vendor API; the response, or code 503 without the
     * vendor client, is the promise result under the tag.
     */
    @JavascriptInterface
    fun setTimezone(timezoneId: String, tag: String) {
        // Each call creates its own scope, so separate calls are never cancelled together.
        // Whatever the coroutine returns becomes the promise result under the tag.
        Coroutines.launch(CoroutineScope(Dispatchers.Default), Dispatchers.IO, null, { scope, continuation ->
            dispatchPromiseResult(WebViewSetupCoroutine(0, null, this, timezoneId).invoke(scope, continuation), tag)
        }, 3)
    }

    /** Stores the web view engine; a change is announced and the app restarts 5 s later. */
    @JavascriptInterface
    fun setWebViewEngine(engine: String) {
        // The scope is created for this call and not kept, so nothing here can cancel the change
        // once it has started.
        Coroutines.launch(CoroutineScope(Dispatchers.Default), null, null, WebViewSetupCoroutine(engine, this, null), 3)
    }

    /** Stores whether the WebViews may be debugged remotely, then reloads the web app. */
    @JavascriptInterface
    fun setEnableRemoteDebugging(enabled: Boolean) {
        Coroutines.launch(CoroutineScope(Dispatchers.Default), null, null, SuspendDisplayPowerAction(enabled, this, null), 3)
    }

    /** A screenshot of the screen as a data URL in the format (png, jpeg, webp): the promise result under the tag. */
    @JavascriptInterface
    fun takeScreenshot(screenId: Int, format: String, tag: String) {
        MainScope().launch(Dispatchers.Default) {
            // The capture runs off the main thread on Dispatchers.Default, and its result is sent
            // under the tag.
            dispatchPromiseResult(ScreenshotCapture(screenId, this@JavaScriptAPI, format).capture(), tag)
        }
    }

    // Files: downloads, a file's MD5, disk usage
    /**
     * Downloads url to destination (taken relative to the file provider's root, or absolute with a
     * leading slash). The web app hears updateDownloadProgress(bytes), then
     * onDownloadComplete(fileUri, hash) or onDownloadError(message). algorithm "sha512" hashes with
     * SHA-512, anything else with MD5; chunkSize > 0 fetches ranges of that many bytes.
     */
    @JavascriptInterface
    fun downloadFile(url: String, destination: String, algorithm: String?, chunkSize: Long) {
        Timber.i("downloadFile %s to %s", url, destination)
        // For example, "media/a.mp4" is stored under getRootDirectory()/media, while "/tmp/a.mp4"
        // is used exactly as given.
        val dest = if (destination.startsWith("/")) File(destination) else File(getRootDirectory(), destination)
        // Creates any missing parent folders first, so a nested destination such as a/b/c.mp4 has
        // somewhere to be written.
        dest.parentFile?.mkdirs()
        CoroutineScope(Dispatchers.IO).launch {
            // A null algorithm becomes "md5". Each emitted event goes to DownloadEventHandler,
            // which is given the url along with the bridge.
            HttpClient.download(url, dest, algorithm ?: "md5", chunkSize).collect(DownloadEventHandler(this@JavaScriptAPI, 2, url))
        }
    }

    /** The MD5 of the file at path (taken as downloadFile takes it), to the web app's resolveMD5Promise(md5). */
    @JavascriptInterface
    fun getMD5(path: String) {
        // Uses the same AmazonStatusCoroutine runner as the vendor status calls, with callType 5
        // and the path passed where the others pass a tag.
        CoroutineScope(Dispatchers.Main).launch { AmazonStatusCoroutine(5, this@JavaScriptAPI, path).run() }
    }

    /** The disk usage figures as a promise result under tag: code 200 with the figures in data. */
    @JavascriptInterface
    fun getDiscUsageAsync(tag: String) {
        // The same runner with callType 3. Here the string is the tag that the answer is sent
        // under.
        CoroutineScope(Dispatchers.Main).launch { AmazonStatusCoroutine(3, this@JavaScriptAPI, tag).run() }
    }

    // Vendor device management: the vendor API of model AFKLNK, answered as promises
    /** Checks for an update of the app through the vendor API; the answer goes to the tag. */
    @JavascriptInterface
    fun checkForBinaryUpdatesAmazon(tag: String) {
        // Each vendor query is just a callType number for launchAmazonStatus. These numbers must
        // match the ones AmazonStatusCoroutine selects on.
        launchAmazonStatus(0, tag)
    }

    @JavascriptInterface
    fun checkForOSUpdatesAmazon(tag: String) {
        launchAmazonStatus(1, tag)
    }

    /** The device info, whose data holds the serial number (dsn). */
    @JavascriptInterface
    fun getSerialNumberAmazon(tag: String) {
        launchAmazonStatus(2, tag)
    }

    @JavascriptInterface
    fun getHdmiStatus(tag: String) {
        launchAmazonStatus(4, tag)
    }

    @JavascriptInterface
    fun getNetworkStatusAmazon(tag: String) {
        launchAmazonStatus(6, tag)
    }

    @JavascriptInterface
    fun getSystemResourcesAmazon(tag: String) {
        launchAmazonStatus(7, tag)
    }

    @JavascriptInterface
    fun getTimezoneListAmazon(tag: String) {
        launchAmazonStatus(8, tag)
    }

    @JavascriptInterface
    fun getUpdateStatusAmazon(tag: String) {
        launchAmazonStatus(9, tag)
    }

    @JavascriptInterface
    fun refreshHdmiStatus(tag: String) {
        launchAmazonStatus(10, tag)
    }

    /** Runs the status call selected by callType and answers under tag (AmazonStatusCoroutine). */
    private fun launchAmazonStatus(callType: Int, tag: String) {
        // lifecycleScope ties the query to the activity, so if the activity is destroyed first,
        // the query is cancelled and no answer is sent.
        activity.lifecycleScope.launch { AmazonStatusCoroutine(callType, this@JavaScriptAPI, tag).run() }
    }

    /** Switches the display on or off through the vendor API; the response goes to the tag. */
    @JavascriptInterface
    fun setDisplayPower(powerOn: Boolean, tag: String) {
        launchAmazonCall(tag, "setDisplayPower") {
            SuspendDisplayPowerAction(this, powerOn, null).invoke(null, null)
        }
    }

    /** Asks the vendor service to reboot the device in 2 seconds; the response goes to the tag. */
    @JavascriptInterface
    fun rebootDevice(tag: String) {
        launchAmazonCall(tag, "rebootDevice") {
            // Read when the call runs on IO, so a client that was set up after the bridge was
            // created is still used.
            val client = activity.amazonManagementClient
            if (client != null) {
                ActionContinuation(client, null, 3).invoke(null, null)
            } else {
                // Without a client the answer is a 503 map, not an exception, so it goes to the
                // web app as a normal result.
                ResultMap().apply {
                    put(503, "code")
                    put("message", "Amazon Remote API Client not initialized")
                }
            }
        }
    }

    /**
     * Runs a vendor call on the IO dispatcher and answers under tag; a failure answers code 500
     * with its message, as AmazonStatusCoroutine does.
     */
    private fun launchAmazonCall(tag: String, name: String, call: () -> Any?) {
        activity.lifecycleScope.launch {
            try {
                // withContext moves only the call to IO. dispatchPromiseResult then runs back on
                // the lifecycle scope's main dispatcher.
                dispatchPromiseResult(withContext(Dispatchers.IO) { call() }, tag)
            } catch (e: Exception) {
                Timber.e(e, "Error in %s", name)
                dispatchPromiseResult(ResultMap().apply {
                    put(500, "code")
                    // A null exception message is sent as "Unknown error", so the answer's message
                    // is never null.
                    put("message", e.message ?: "Unknown error")
                }, tag)
            }
        }
    }

    /** Toggles the mute state through the vendor API; the result is only logged. */
    @JavascriptInterface
    fun toggleMuteAmazon() {
        val client = activity.amazonManagementClient
        // Checked before launching, so without a client this only logs a warning, and the web app
        // gets no answer either way.
        if (client == null) {
            Timber.w("toggleMuteAmazon: Amazon Remote API Client not initialized")
            return
        }
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val result = client.toggleMute()
            Timber.i("toggleMuteAmazon result - Code: %d, Message: %s", result.code, result.message)
        }
    }

    /**
     * Clears caches through the vendor partner API, the app's own and the system's; null without a
     * client. Blocks on the service, so WebCacheClearer calls it on the IO dispatcher.
     */
    fun clearCacheViaPartnerApi(): CacheClearResult? {
        val client = activity.amazonManagementClient ?: return null
        val options = CacheClearOptions()
        options.systemCache = true
        options.appCache = true
        // Only this app's own package is named for the app-cache part of the clear.
        options.packageNames = arrayOf(activity.packageName)
        return client.clearCache(options)
    }

    // Video: the video players, the trial banner and the dim overlay of the video container.
    private val videoContainer: dk.braravel.play.views.CustomContainer
        get() = fragment.binding.customVideoContainer

    /** The container's players; their "played" report calls the web app's function of that name. */
    private fun videoPlayerController(): dk.braravel.play.videoplayer.controller.PlayerController {
        val container = videoContainer
        // Set again on every lookup. callbackName is put into the script unquoted, so it must be a
        // plain function name such as onPlayed.
        container.onVideoPlayedCallback = { callbackName -> evaluateOnUiThread("javascript: $callbackName()") }
        return container.videoPlayerController
    }

    /** Creates the player for the id (ExoPlayer or MediaPlayer) and starts loading the url. */
    @JavascriptInterface
    fun prepareVideo(id: Int, url: String, useExoPlayer: Boolean) {
        // Player views are created and changed on the main thread, so the call is posted there.
        activity.runOnUiThread { videoPlayerController().prepareVideo(id, url, useExoPlayer) }
    }

    /**
     * Shows and plays the video of the id as the config (PlayerConfig as JSON) says, preparing it
     * first if needed; once it plays, the web app's function named callbackName is called.
     */
    @JavascriptInterface
    fun playVideo(id: Int, url: String, config: String, callbackName: String, useExoPlayer: Boolean) {
        // Parsed on the bridge thread before anything is posted, so a malformed config throws here
        // and no player work is queued.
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
        // Parsed before posting. Gson returns null for an empty string, and that null is then
        // assigned to the banner's config.
        val bannerConfig = Gson().fromJson(config, unnamed.BannerConfig::class.java)
        activity.runOnUiThread {
            val trialBar = videoContainer.trialBarView
            trialBar.config = bannerConfig
            trialBar.visibility = android.view.View.VISIBLE
            // invalidate makes the banner redraw with the new config, even when it was already
            // visible.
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
        // The overlay is a view, so show is called on the main thread.
        activity.runOnUiThread { videoContainer.dimOverlayView.show(opacity) }
    }

    @JavascriptInterface
    fun hideDimOverlay() {
        activity.runOnUiThread { videoContainer.dimOverlayView.hide() }
    }
}
