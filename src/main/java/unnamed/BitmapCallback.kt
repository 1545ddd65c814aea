/*
 * A single-method interface through which the capture code hands over its result.
 */
package unnamed

import android.graphics.Bitmap

/** Receives the bitmap of a screen capture (SurfaceScreenshotCapture). */
interface BitmapCallback {
    fun onBitmap(bitmap: Bitmap)
}
