package unnamed

import android.graphics.Bitmap

/** Receives the bitmap of a screen capture (ScreenshotCapture2). */
interface BitmapCallback {
    fun onBitmap(bitmap: Bitmap)
}
