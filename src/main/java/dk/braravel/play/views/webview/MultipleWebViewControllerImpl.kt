/*
 * Manages a map of WebViewContainer objects keyed by caller-chosen ids, all placed in one
 * RelativeLayout. preloadWebsite creates or reuses a container and loads its URL. showWebsite then
 * applies scrollbar, zoom and watermark settings and makes the container visible. Apart from
 * setAllUserAgentString, each public method does its work in a new MainScope coroutine on
 * Dispatchers.Main, so it returns before the work runs. The stored custom user agent is shared
 * state that preloadWebsite applies to every container it loads.
 */
package dk.braravel.play.views.webview

import android.content.Context
import android.widget.RelativeLayout

import dk.braravel.play.utils.UIUtils

import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import timber.log.Timber

class MultipleWebViewControllerImpl(
    private val context: Context,
    private val mainContainer: RelativeLayout
) : MultipleWebViewController {

    /**
     * Null means containers keep their default agent. It is set by setAllUserAgentString and
     * cleared by resetAllUserAgent.
     */
    private var customUserAgent: String? = null
    /**
     * One container per id. Entries are added only by preloadWebsite and removed by destroyWebsite
     * or onDestroy.
     */
    internal val webViewContainers = mutableMapOf<Int, WebViewContainer>()

    override fun preloadWebsite(
        id: Int,
        url: String,
        orientation: String,
        top: Int,
        left: Int,
        width: Int,
        height: Int,
    ) {
        // Inputs are in dp and are scaled by screen density. For example, with density 2.0, width
        // 300 becomes 600 px and top 12.4 becomes 25.
        val density = UIUtils.displayMetrics.density

        val leftPx = (left * density).roundToInt()
        val topPx = (top * density).roundToInt()
        val widthPx = (width * density).roundToInt()
        val heightPx = (height * density).roundToInt()

        MainScope().launch(Dispatchers.Main) {
            // An existing container for the id is kept, and the new position, size and orientation
            // are ignored. Only the URL is reloaded.
            webViewContainers[id] = (webViewContainers[id] ?: WebViewContainer(
                context,
                mainContainer,
                url,
                orientation,
                leftPx,
                topPx,
                widthPx,
                heightPx
            )).also { container ->
                customUserAgent?.let {
                    // The agent is set before loadUrl so that the first request already uses it.
                    container.setUserAgentString(it)
                }
                container.loadUrl(url)
            }
            Timber.i("Preloading webview for $url, total webviews in memory: ${webViewContainers.size}")
        }
    }

    override fun showWebsite(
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
        MainScope().launch(Dispatchers.Main) {
            // If we dont have this WebView in memory, then preload it first
            when (val wvc = webViewContainers[id]) {
                null -> {
                    preloadWebsite(id, url, orientation, top, left, width, height)
                    // preloadWebsite's coroutine was queued on the main dispatcher before this
                    // repeated call's coroutine. The repeated call then finds the container and
                    // takes the else branch.
                    showWebsite(
                        id,
                        url,
                        top,
                        left,
                        width,
                        height,
                        zoom,
                        showScrollbar,
                        orientation,
                        showWatermark
                    )
                }

                else -> {
                    Timber.i("Showing webview for url $url")
                    // Zoom arrives as a percentage: 150 becomes a scale of 1.5f.
                    wvc.setViewState(
                        showScrollbar,
                        zoom / 100f,
                        showWatermark
                    )
                    wvc.show(true)
                }
            }
        }
    }

    override fun destroyWebsite(id: Int) {
        MainScope().launch(Dispatchers.Main) {
            // The entry is removed before it is destroyed. An unknown id is a no-op.
            val wc = webViewContainers.remove(id)
            wc?.destroy()
        }
    }

    fun onPause() {
        MainScope().launch(Dispatchers.Main) {
            webViewContainers.values.forEach { it.onPause() }
        }
    }

    fun onResume() {
        MainScope().launch(Dispatchers.Main) {
            webViewContainers.values.forEach { it.onResume() }
        }
    }

    override fun onDestroy() {
        MainScope().launch(Dispatchers.Main) {
            // Every container is destroyed first, then the map is emptied, so no destroyed
            // container stays reachable.
            webViewContainers.values.forEach { it.destroy() }
            webViewContainers.clear()
        }
    }

    override fun refreshWebsite(id: Int?) {
        MainScope().launch(Dispatchers.Main) {
            when (id) {
                // A null id reloads every container. An unknown id reloads nothing.
                null -> webViewContainers.forEach { it.value.reload() }
                else -> webViewContainers[id]?.reload()
            }
        }
    }

    override fun clearWebViewsCache() {
        MainScope().launch(Dispatchers.Main) {
            webViewContainers.values.forEach { it.clearCache() }
        }
    }

    override fun executeScript(id: Int, script: String) {
        MainScope().launch(Dispatchers.Main) {
            // The script runs at once if the document has finished loading. Otherwise it runs when
            // readyState becomes complete. Its text is inserted twice, once for each path.
            webViewContainers[id]?.evaluateJavascript("""
            if (document.readyState === "complete" || document.readyState === "loaded") {
              $script
            }
            else {
              document.addEventListener('readystatechange', e => {
                if(document.readyState === "complete"){
                  $script
                }
              });
            }
            """)
        }
    }

    override fun setAllUserAgentString(userAgent: String) {
        // The agent is stored for later preloads and applied right away to existing containers, on
        // the caller's thread.
        customUserAgent = userAgent
        if (webViewContainers.isNotEmpty()) {
            webViewContainers.entries.forEach {
                it.value.setUserAgentString(userAgent)
            }
        }
    }

    override fun resetAllUserAgent() {
        MainScope().launch(Dispatchers.Main) {
            // The stored agent goes too, so containers preloaded afterwards get the default.
            customUserAgent = null
            // Each container falls back to its default agent.
            webViewContainers.entries.forEach { it.value.resetUserAgent() }
        }
    }
}
