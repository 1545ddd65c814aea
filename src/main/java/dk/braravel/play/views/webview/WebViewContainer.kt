/*
 * Builds one on-screen zone for a web page inside a given RelativeLayout: an invisible wrapper
 * placed by orientation and margins, a rotatable layout holding a configured WebView, and a
 * transparent splash image on top. The constructor builds the whole view tree and attaches it to
 * the parent at once. setViewState then applies the scrollbar style, splash width, a delayed
 * rescale and an optional splash fade-in, and show toggles visibility. Most other methods forward
 * to the WebView. destroy cancels the timer, so a later setViewState with a scale other than 1.0
 * throws IllegalStateException.
 */
package dk.braravel.play.views.webview

import android.animation.LayoutTransition
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import dk.braravel.play.R
import dk.braravel.play.bridge.JavaScriptAPI
import java.util.LinkedList
import java.util.Timer
import unnamed.PlayerWebChromeClient
import unnamed.PlayerWebViewClient
import unnamed.RotatableLayout
import unnamed.ScaleTask
import unnamed.SettingsStore

class WebViewContainer(
    context: Context,
    val parentLayout: RelativeLayout,
    placementId: String,
    orientation: String,
    leftMargin: Int,
    topMargin: Int,
    val width: Int,
    height: Int
) {
    /**
     * Scheduled tasks run on this timer's own background thread, not on the UI thread.
     */
    val timer: Timer = Timer()
    var scale = 1.0f
    var fadeInEnabled: Boolean = false
    var showScrollbar: Boolean = false
    val wrapperLayout: RelativeLayout
    val splashView: ImageView = ImageView(context)
    val webView: WebView = WebView(context)

    init {

        // Wrapper layout
        val wrapperLayoutLayoutParams: RelativeLayout.LayoutParams
        wrapperLayout = RelativeLayout(context)
        val isLandscape = orientation == "landscape"
        wrapperLayoutLayoutParams = RelativeLayout.LayoutParams(
            WRAP_CONTENT,
            WRAP_CONTENT
        )
        // An orientation not listed here gets no margins or alignment rules. It still counts as
        // non-landscape for the size swap below and gets angle 0.
        when (orientation) {
            "landscape" -> {
                wrapperLayoutLayoutParams.leftMargin = leftMargin
                wrapperLayoutLayoutParams.topMargin = topMargin
            }
            "portrait" -> {
                // Align right side of screen
                wrapperLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                wrapperLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                wrapperLayoutLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                // Portrait swaps the margins' roles: leftMargin 40 and topMargin 10 give a right
                // margin of 10 and a top margin of 40.
                wrapperLayoutLayoutParams.rightMargin = topMargin
                wrapperLayoutLayoutParams.topMargin = leftMargin
            }
            "portrait-ccw" -> {
                // Align left side of screen
                wrapperLayoutLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                wrapperLayoutLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                wrapperLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                // With leftMargin 40 and topMargin 10 this gives a bottom margin of 40 and a left
                // margin of 10.
                wrapperLayoutLayoutParams.bottomMargin = leftMargin
                wrapperLayoutLayoutParams.leftMargin = topMargin
            }
        }
        // Portrait content is rotated by 90 degrees, so width and height swap. For example,
        // width 1080 and height 600 give 1080 wide by 600 high in landscape, and 600 wide by 1080
        // high otherwise.
        wrapperLayoutLayoutParams.height = if (isLandscape) height else width
        wrapperLayoutLayoutParams.width = if (isLandscape) width else height
        wrapperLayout.layoutParams = wrapperLayoutLayoutParams
        // LayoutTransition animates children being added, removed or changing visibility inside
        // the wrapper.
        wrapperLayout.layoutTransition = LayoutTransition()
        // An INVISIBLE wrapper still takes layout space and keeps its page loaded until show(true)
        // is called.
        wrapperLayout.visibility = View.INVISIBLE
        // The view id comes from the placement id's hash, so equal placement ids give equal view
        // ids.
        wrapperLayout.id = placementId.hashCode()

        // Rotatable layout
        val rotatableLayout = RotatableLayout(context)
        val rotatableLayoutLayoutParams = RelativeLayout.LayoutParams(
            MATCH_PARENT,
            MATCH_PARENT
        )
        rotatableLayout.layoutParams = rotatableLayoutLayoutParams
        rotatableLayout.layoutTransition = LayoutTransition()
        rotatableLayout.tag = placementId

        // Web view
        if (JavaScriptAPI.instance?.isEnableRemoteDebugging() ?:
            SettingsStore.sPrefs.getBoolean("pref_web_remote_debug", false)) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        webView.tag = placementId
        val webViewLayoutparams = RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
        webView.layoutParams = webViewLayoutparams
        val settings = webView.settings
        settings.builtInZoomControls = false
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.allowFileAccessFromFileURLs = true
        settings.allowUniversalAccessFromFileURLs = true
        settings.mediaPlaybackRequiresUserGesture = false
        settings.allowFileAccess = false
        // A transparent background lets the parent show through wherever the page draws nothing.
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.webViewClient = PlayerWebViewClient(null, null)
        webView.webChromeClient = PlayerWebChromeClient(1)

        // Splash screen
        val splashViewLayoutParams = RelativeLayout.LayoutParams(
            MATCH_PARENT,
            WRAP_CONTENT
        )
        // Only the top margin changes, to 20 px. The other margins keep their current values.
        splashViewLayoutParams.setMargins(
            splashViewLayoutParams.leftMargin,
            20,
            splashViewLayoutParams.rightMargin,
            splashViewLayoutParams.bottomMargin
        )
        splashViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
        splashView.layoutParams = splashViewLayoutParams
        splashView.setImageResource(R.drawable.watermark)
        splashView.setPadding(0, 20, 0, 20)
        // The splash starts fully transparent and becomes visible only through the fade-in in
        // setViewState.
        splashView.alpha = 0.0f
        splashView.adjustViewBounds = true
        splashView.scaleType = ImageView.ScaleType.FIT_CENTER


        val angle: Float
        when (orientation) {
            "landscape" -> angle = 0.0f
            "portrait" -> angle = -90.0f
            "portrait-ccw" -> angle = 90.0f
            else -> angle = 0.0f
        }
        // Portrait gives -90 and portrait-ccw gives 90, passed on as whole degrees.
        rotatableLayout.setAngle(angle.toInt())

        rotatableLayout.addView(webView)
        // The splash is added after the rotatable layout, so it is drawn above the WebView. The
        // wrapper goes into the parent last, once its children are in place.
        wrapperLayout.addView(rotatableLayout)
        wrapperLayout.addView(splashView)
        parentLayout.addView(wrapperLayout)
    }

    /**
     * Call after construction. The splash width uses the constructor's width even in portrait,
     * where the wrapper's width is the height.
     */
    fun setViewState(showScrollbar: Boolean, scale: Float, fadeInEnabled: Boolean) {
        this.showScrollbar = showScrollbar
        this.scale = scale
        this.fadeInEnabled = fadeInEnabled
        webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        webView.isScrollbarFadingEnabled = !showScrollbar

        // The splash is 35% of the width, so a width of 1080 gives 378.
        val splashSize = width * 0.35
        // The cast holds because init gave the splash RelativeLayout.LayoutParams. Reassigning the
        // params triggers a new layout pass.
        val layoutParams = splashView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.width = splashSize.toInt()
        splashView.layoutParams = layoutParams

        // At a scale of exactly 1.0 no task is scheduled. Otherwise ScaleTask runs once, 100 ms
        // later, on the timer thread.
        if (scale != 1.0f) {
            timer.schedule(ScaleTask(this, scale), 100L)
        }
        if (this.fadeInEnabled) {
            // The splash waits 2000 ms, then fades in over 1000 ms, so it is fully opaque about 3
            // s after this call.
            splashView.animate().alpha(1.0f).setStartDelay(2000L).setDuration(1000L).start()
        }
    }

    /** Shows the zone, or hides it while its page stays loaded. */
    fun show(visible: Boolean) {
        wrapperLayout.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    fun reload() {
        webView.reload()
    }

    /** Clears the cache of the zone's WebView, disk files included. */
    fun clearCache() {
        webView.clearCache(true)
    }

    fun evaluateJavascript(script: String) {
        // With a null callback, the script's result is discarded.
        webView.evaluateJavascript(script, null)
    }

    fun setUserAgentString(userAgent: String) {
        webView.settings.userAgentString = userAgent
    }

    /** A null agent gives the WebView its default one back. */
    fun resetUserAgent() {
        webView.settings.userAgentString = null
    }

    fun onPause() {
        // onPause and onResume forward to the WebView's own lifecycle calls.
        webView.onPause()
    }

    fun onResume() {
        webView.onResume()
    }

    /** Stops pending rescales, takes the zone off the screen and destroys its WebView. */
    fun destroy() {
        // Cancelling first drops scale tasks still pending, but a task already running is not
        // interrupted. The wrapper leaves the parent before the WebView is destroyed.
        timer.cancel()
        parentLayout.removeView(wrapperLayout)
        webView.destroy()
    }
}
