package unnamed

/**
 * Told by ScreenshotCapture2.captureWebViewLayers when the WebViews are ready to be captured; it
 * must call restoreLayers once the capture is done.
 */
interface Callback {
    fun onComplete(restoreLayers: () -> kotlin.Unit)
}
