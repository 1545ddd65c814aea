/*
 * Declares the operations for keeping several WebViews keyed by integer id: preloading and showing
 * them at a given position and size, destroying, reloading, clearing caches, running scripts and
 * setting user agents.
 */
package dk.braravel.play.views.webview

interface MultipleWebViewController {

    fun preloadWebsite(
        id: Int,
        url: String,
        orientation: String,
        top: Int,
        left: Int,
        width: Int,
        height: Int
    )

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
        showWatermark: Boolean = false
    )

    fun destroyWebsite(id: Int)

    fun onDestroy()

    fun refreshWebsite(id: Int?)

    fun clearWebViewsCache()

    fun executeScript(id: Int, script: String)

    fun setAllUserAgentString(userAgent: String)

    fun resetAllUserAgent()
}
