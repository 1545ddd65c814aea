/*
 * The scale is clamped before zooming, so 200 becomes 100 and 0 becomes 0.01. The WebView is read
 * from the container when the task runs, not when the task is created.
 */
package unnamed

import dk.braravel.play.views.webview.WebViewContainer
import java.util.TimerTask

/**
 * Zooms a web site zone's page by the scale (1.5 enlarges it by half). It runs on the container's
 * timer thread, so the zoom itself is handed to the WebView's thread.
 */
class ScaleTask(private val container: WebViewContainer, private val scale: Float) : TimerTask() {
    override fun run() {
        val webView = container.webView
        // zoomBy takes factors from 0.01 to 100 only.
        webView.post { webView.zoomBy(scale.coerceIn(0.01f, 100f)) }
    }
}
