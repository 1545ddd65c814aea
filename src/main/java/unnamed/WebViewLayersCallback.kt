/*
 * A single-method callback; restoreLayers may be called more than once, since its own flag ignores
 * repeats.
 */
package unnamed

/**
 * Told by SurfaceScreenshotCapture.captureWebViewLayers when the WebViews are ready to be captured; it
 * must call restoreLayers once the capture is done.
 */
interface WebViewLayersCallback {
    fun onComplete(restoreLayers: () -> kotlin.Unit)
}
