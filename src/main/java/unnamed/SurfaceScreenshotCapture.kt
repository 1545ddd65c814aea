/*
 * Captures the app's screen as a Bitmap by one of three routes, which takeScreenshot picks from
 * the release and projectionIntent. From N up it copies the root view, then chains PixelCopy
 * requests over each shown SurfaceView on a background handler and draws them into a result
 * bitmap. finishCapture then resumes the caller once and recycles the bitmap it does not return.
 * Below N it either flattens views with drawViewToBitmap or reads the newest imageReader frame.
 * captureWebViewLayers puts WebViews on a hardware layer for one frame, and releaseCapture tears
 * down the shared reader, projection and image.
 */
package unnamed

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.hardware.display.VirtualDisplay
import android.media.Image
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.Choreographer
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.core.view.drawToBitmap

import dk.braravel.play.R
import dk.braravel.play.activity.MainActivity
import dk.braravel.play.views.CustomContainer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.util.ArrayList

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref

object SurfaceScreenshotCapture {
    /**
     * takeScreenshot reads it below N: null picks drawing the views through drawViewToBitmap, and
     * non-null picks reading a frame through awaitFrame.
     */
    @JvmField
    var projectionIntent: Intent? = null

    @JvmField
    var mediaProjection: MediaProjection? = null

    /**
     * The frame source for awaitFrame; while it is null, awaitFrame returns null. releaseCapture
     * detaches its listener and closes it.
     */
    @JvmField
    var imageReader: ImageReader? = null

    /**
     * The Image from the last successful awaitFrame call, held open until the next call or
     * releaseCapture closes it.
     */
    @JvmField
    var latestImage: Image? = null

    @JvmField
    var virtualDisplay: VirtualDisplay? = null

    @JvmField
    val mainHandlerHolder: Lazy<Handler> = lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * On first access this starts one PixelCopyThread and returns a Handler on its looper, so the
     * PixelCopy callbacks run off the main thread.
     */
    @JvmField
    val backgroundHandlerHolder: Lazy<Handler> = lazy {
        val handlerThread = HandlerThread("PixelCopyThread")
        handlerThread.start()
        Handler(handlerThread.looper)
    }

    /**
     * Needs a thread with a Looper, since Choreographer.getInstance is per thread; onComplete then
     * runs on that same thread. It runs once per call: at once when there is nothing to switch,
     * otherwise at the next frame.
     */
    fun captureWebViewLayers(parent: View, callback: WebViewLayersCallback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            // The no-op restore keeps the callback contract the same on older releases.
            callback.onComplete {}
            return
        }

        val webViews = ArrayList<View>()
        collectWebViews(parent, webViews)

        val toRestore = ArrayList<View>()
        for (wv in webViews) {
            // Views already on a software or hardware layer are neither switched nor put in
            // toRestore, so their layer type is never touched.
            if ((wv as WebView).layerType == View.LAYER_TYPE_NONE) {
                toRestore.add(wv)
            }
        }

        if (toRestore.isEmpty()) {
            // nothing to do
            callback.onComplete {}
            return
        }

        // switch to HARDWARE and wait one frame for the webview(s) to paint
        for (wv in toRestore) {
            (wv as WebView).setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }

        // The callback gets restoreLayers and must call it. The flag makes a repeated call
        // harmless. Only views that started at LAYER_TYPE_NONE were switched, so restoring to NONE
        // returns them to their original state.
        var restored = false
        // restore original layer types, only once
        val restoreLayers: () -> kotlin.Unit = {
            if (!restored) {
                restored = true
                for (wv in toRestore) {
                    (wv as WebView).setLayerType(View.LAYER_TYPE_NONE, null)
                }
            }
        }
        val onFrame: () -> kotlin.Unit = { callback.onComplete(restoreLayers) }
        // hand over after the next frame to give the renderer a chance to produce content
        Choreographer.getInstance().postFrameCallback { onFrame() }
    }

    /**
     * The copy runs on Dispatchers.Default, and frame is read once withContext returns, so the
     * caller gets either the bitmap or null.
     */
    suspend fun awaitFrame(): Bitmap? {
        var frame: Bitmap? = null
        withContext(Dispatchers.Default) {
            // Returns null when there is no reader or no frame is ready yet. The image is kept so
            // releaseCapture can close it; the one kept from the last call is closed first, or the
            // reader runs out of images.
            latestImage?.close()
            // acquireLatestImage drops any older queued images and returns null when none is
            // queued; the early return then leaves frame null.
            val image = imageReader?.acquireLatestImage() ?: return@withContext
            latestImage = image
            val plane = image.planes[0]
            // Rows can be padded, so the bitmap is rowStride / pixelStride pixels wide to match
            // the buffer layout. For example, rowStride 4352 with pixelStride 4 gives 1088, while
            // the image width is 1080.
            val bitmap = Bitmap.createBitmap(
                plane.rowStride / plane.pixelStride,
                image.height,
                Bitmap.Config.ARGB_8888
            )
            // copyPixelsFromBuffer reads from the buffer's current position, so any row padding
            // ends up as extra columns at the bitmap's right edge.
            bitmap.copyPixelsFromBuffer(plane.buffer)
            frame = bitmap
        }
        return frame
    }

    /**
     * Any step whose field is null is skipped by the ?. call; failures are only logged through
     * Logger.d.
     */
    fun releaseCapture() {
        // Each step has its own try, so one failing release does not skip the rest. The listener
        // is detached before the reader is closed.
        try {
            imageReader?.setOnImageAvailableListener(null, backgroundHandlerHolder.value)
        } catch (e: Exception) {
            Logger.d(e)
        }

        try {
            imageReader?.close()
        } catch (e: Exception) {
            Logger.d(e)
        }

        try {
            mediaProjection?.stop()
        } catch (e: Exception) {
            Logger.d(e)
        }

        try {
            latestImage?.close()
        } catch (e: Exception) {
            Logger.d(e)
        }
    }

    /**
     * Used below N when projectionIntent is null. It flattens the view and the container's
     * screenshot into one bitmap the size of the root view, then resumes continuation with it.
     * Layers are drawn at (0, 0) without scaling, so a larger layer is cut off at the right and
     * bottom.
     */
    fun drawViewToBitmap(view: View, activity: MainActivity, continuation: Continuation<Bitmap>) {
        // Null when the activity has no view with this id or the container gives no screenshot.
        val recordedScreenshot = activity.findViewById<CustomContainer>(R.id.customVideoContainer)?.screenshot
        val rootView = activity.window.decorView.rootView

        val viewBitmap = view.drawToBitmap()

        val layers = listOf(
            recordedScreenshot,
            viewBitmap
        ).filterNotNull()

        // Combine the bitmaps, the recorded screenshot on top
        val combinedBitmap = Bitmap.createBitmap(
            rootView.width,
            rootView.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(combinedBitmap)
        // Reversed, so viewBitmap is drawn first and the recorded screenshot ends up on top.
        // filterNotNull drops a missing screenshot.
        for (bitmap in layers.asReversed()) {
            canvas.drawBitmap(bitmap, 0f, 0f, null)
        }
        continuation.resume(combinedBitmap)
    }

    /**
     * One step of a chain over surfaces that starts at index 0: it copies one SurfaceView with
     * PixelCopy and runs the next step from that copy's callback. finished and resultRef are
     * shared by every step and by finishCapture. For surfaces [A, B]: step 0 asks for A, A's
     * callback draws it and runs step 1, and B's callback runs step 2, which draws the window copy
     * and hands resultBitmap to finishCapture.
     */
    fun addSurfaceViews(
        surfaces: ArrayList<View>,
        canvas: Canvas,
        windowBitmap: Bitmap,
        resultBitmap: Bitmap,
        handler: Handler,
        finished: Ref.BooleanRef,
        resultRef: Ref.ObjectRef<Bitmap?>,
        callback: BitmapCallback,
        rect: Rect,
        index: Int
    ) {
        val view: SurfaceView
        val location: IntArray
        val surfaceBitmap: Bitmap
        try {
            // This is also the exit for an empty list. Drawing the window copy last puts it above
            // every SurfaceView, so the views only show where the window copy is transparent.
            if (index >= surfaces.size) {
                // the window copy goes over the SurfaceView contents
                canvas.drawBitmap(windowBitmap, 0f, 0f, null)
                finishCapture(finished, windowBitmap, resultRef, callback, resultBitmap)
                return
            }
            // The cast holds for lists built by collectSurfaceViews; location becomes the view's
            // top-left corner in window coordinates.
            view = surfaces[index] as SurfaceView
            location = IntArray(2)
            view.getLocationInWindow(location)
            surfaceBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        } catch (e: Throwable) {
            // A throw here, even at a later index, drops every SurfaceView drawn so far:
            // finishCapture gets the window copy and recycles resultBitmap.
            Logger.e(e, "Adding SurfaceViews to the screenshot failed, using the window copy alone")
            finishCapture(finished, windowBitmap, resultRef, callback, windowBitmap)
            return
        }
        try {
            // Each copy is asynchronous, and the next SurfaceView is only requested from this
            // callback, on the handler's thread. So copies run one at a time, in list order, and
            // the canvas is drawn on from that thread.
            PixelCopy.request(view, surfaceBitmap, { result ->
                if (result == PixelCopy.SUCCESS) {
                    // Window coordinates are shifted to be relative to rect. For example, location
                    // (0, 300) with rect.top 48 draws at (0, 252).
                    canvas.drawBitmap(
                        surfaceBitmap,
                        (location[0] - rect.left).toFloat(),
                        (location[1] - rect.top).toFloat(),
                        null
                    )
                }
                // Runs for every result code, so a failed copy is left out and the chain still
                // goes on.
                surfaceBitmap.recycle()
                addSurfaceViews(
                    surfaces, canvas, windowBitmap, resultBitmap, handler, finished, resultRef, callback,
                    rect, index + 1
                )
            }, handler)
            return
        } catch (e: IllegalArgumentException) {
            try {
                // skip this SurfaceView and continue with the next one
                Logger.w(e)
                surfaceBitmap.recycle()
                addSurfaceViews(
                    surfaces, canvas, windowBitmap, resultBitmap, handler, finished, resultRef, callback,
                    rect, index + 1
                )
                return
            } catch (t: Throwable) {
                Logger.e(t, "Adding SurfaceViews to the screenshot failed, using the window copy alone")
                finishCapture(finished, windowBitmap, resultRef, callback, windowBitmap)
            }
        } catch (t: Throwable) {
            Logger.e(t, "Adding SurfaceViews to the screenshot failed, using the window copy alone")
            finishCapture(finished, windowBitmap, resultRef, callback, windowBitmap)
        }
    }

    /**
     * result is resultBitmap when every view was added and windowBitmap on any error path. For
     * example, after a throw at index 1, result is windowBitmap, so resultBitmap, which already
     * holds view 0, is recycled and the plain window copy goes to callback.
     */
    fun finishCapture(
        finished: Ref.BooleanRef,
        windowBitmap: Bitmap,
        resultRef: Ref.ObjectRef<Bitmap?>,
        callback: BitmapCallback,
        result: Bitmap
    ) {
        // PixelCopy callbacks and the error paths can both reach this point, so the flag makes
        // sure the callback fires and the continuation resumes only once.
        if (finished.element) {
            return
        }
        finished.element = true
        // recycle whichever bitmap is not handed out
        if (result != windowBitmap) {
            windowBitmap.recycle()
        } else {
            resultRef.element?.recycle()
        }
        callback.onBitmap(result)
    }

    /**
     * Walks depth-first in child index order. isShown is false when the view or any ancestor is
     * not visible, so WebViews under a hidden parent are left out.
     */
    fun collectWebViews(view: View, out: ArrayList<View>) {
        // A WebView is itself a ViewGroup, so this branch comes first and views nested inside a
        // WebView are not searched.
        if (view is WebView) {
            if (!view.isShown) return
            out.add(view)
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                collectWebViews(view.getChildAt(i), out)
            }
        }
    }

    fun collectSurfaceViews(view: View, out: ArrayList<View>) {
        if (view is SurfaceView) {
            // quick sanity checks
            if (!view.isShown) return
            // A zero width or height would make createBitmap throw later in addSurfaceViews.
            if (view.width <= 0 || view.height <= 0) return
            // isValid is false before the surface is created and after it is destroyed; PixelCopy
            // has nothing to read from such a surface.
            if (!view.holder.surface.isValid) return
            out.add(view)
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                collectSurfaceViews(view.getChildAt(i), out)
            }
        }
    }

    /**
     * Suspends until one route yields a bitmap. From N up the result is never null; null comes
     * only from awaitFrame.
     */
    suspend fun takeScreenshot(
        webView: WebView,
        activity: MainActivity
    ): Bitmap? {
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                // Resumed on the main thread when there are no SurfaceViews or the first step
                // fails, and on PixelCopyThread after a copy chain.
                return suspendCoroutine { continuation ->
                    val location = IntArray(2)
                    val theView = activity.window.decorView.rootView
                    theView.getLocationInWindow(location)

                    // Root view position with the WebView's size
                    val left = location[0]
                    val top = location[1]
                    val right = webView.width + left
                    val bottom = webView.height + location[1]
                    // Origin comes from the root view and size from the WebView. addSurfaceViews
                    // reads only rect.left and rect.top, as the offset taken off each
                    // SurfaceView's window position.
                    val rect = Rect(left, top, right, bottom)

                    // Drawing the views and walking the hierarchy run on the UI thread, while the
                    // coroutine stays suspended.
                    activity.runOnUiThread {
                        val windowBitmap = theView.drawToBitmap()
                        val resultBitmap = Bitmap.createBitmap(
                            theView.width,
                            theView.height,
                            Bitmap.Config.ARGB_8888
                        )
                        // Kept in a ref so finishCapture can recycle it when the window copy is
                        // returned instead.
                        val resultRef = Ref.ObjectRef<Bitmap?>()
                        resultRef.element = resultBitmap
                        val surfaces = ArrayList<View>()
                        collectSurfaceViews(theView, surfaces)
                        // A fresh BooleanRef per capture, so one capture's finish does not stop
                        // another's.
                        addSurfaceViews(
                            surfaces, Canvas(resultBitmap), windowBitmap, resultBitmap,
                            backgroundHandlerHolder.value, Ref.BooleanRef(), resultRef,
                            object : BitmapCallback {
                                override fun onBitmap(bitmap: Bitmap) {
                                    continuation.resume(bitmap)
                                }
                            },
                            rect, 0
                        )
                    }
                }
            }

            // Reached only below N, because the first branch takes every release from N up.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.O && projectionIntent == null -> {
                // Draw the views directly
                val theView = activity.window.decorView.rootView

                return suspendCoroutine { continuation ->
                    activity.runOnUiThread {
                        drawViewToBitmap(theView, activity, continuation)
                    }
                }
            }

            // Otherwise read the frame from the media projection
            else -> {
                Logger.i("extractBitmapFromScreen()")
                return awaitFrame()
            }

        }
    }
}
