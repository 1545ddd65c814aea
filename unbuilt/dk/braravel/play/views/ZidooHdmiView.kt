/*
 * Shows HDMI input video from a Realtek receiver inside an inflated RelativeLayout, on boxes whose
 * product brand property reads "rtk". Construction inflates the layout, adds a SurfaceView to the
 * video container and prepares the receiver manager. The manager reports plug changes through
 * onEvent, and these are debounced onto a main-looper handler that calls play() or stop(). play()
 * starts only after the surface has reported a size and the receiver status allows it; otherwise
 * it re-queues itself every 200 ms. stop() hides the video and re-arms the manager, exit() tears
 * everything down, and setSize, setFullscreen and setAudio adjust the preview.
 */
package dk.braravel.play.views

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.realtek.hardware.HDMIRxParameters
import com.realtek.hardware.RtkHDMIRxManager

import dk.braravel.play.R
import dk.braravel.play.common.SystemProperties
import dk.braravel.play.utils.UIUtils

import timber.log.Timber

import kotlin.math.roundToInt

class ZidooHdmiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle), RtkHDMIRxManager.HDMIRxListener {

    companion object {
        /**
         * Delay in milliseconds between play() retries while the surface or the receiver is not
         * ready.
         */
        private const val DISPLAY_TIME = 200
        private const val WHAT_DISPLAY = 1
        /**
         * WHAT_HDMI_IN_CHANGE also equals the event id that onEvent compares against.
         */
        private const val WHAT_HDMI_IN_CHANGE = 2
    }

    /**
     * Preview size and frame rate chosen in play(); stop() resets all three to 0.
     */
    private var mHeight = 0
    private var mWidth = 0
    private var mFps = 0
    /**
     * Cleared after the first successful play, so the first-display listener is notified at most
     * once per view; stop() does not reset it.
     */
    private var isFirstDisplay = true
    /**
     * True between surfaceChanged and surfaceDestroyed; play() will not open the receiver until it
     * is set.
     */
    private var isPreviewOn = false
    /**
     * True while the receiver is playing into the surface; it blocks a second open in play() and
     * gates setAudio.
     */
    private var isDisplay = false
    /**
     * Last known plug state, taken from isHDMIRxPlugged at start and then from each debounced plug
     * event.
     */
    private var isConnected = false
    private lateinit var surfaceView: SurfaceView
    private lateinit var surfaceHolder: SurfaceHolder
    private lateinit var previewView: View
    private var hdmiRxManager: RtkHDMIRxManager? = null
    private var hdmiInFirstDisplayListener: HdmiInFirstDisplayListener? = null

    /**
     * Runs on the main looper, so the view changes below happen on the UI thread whatever thread
     * posted the message.
     */
    private val zidooHdmiHandler = ZidooHdmiHandler { msg ->
        val what = msg.what
        when (what) {
            WHAT_DISPLAY -> {
                // A queued retry is dropped if the cable was unplugged meanwhile, which ends the
                // 200 ms retry loop.
                if (isConnected) {
                    play()
                }
            }
            WHAT_HDMI_IN_CHANGE -> {
                // arg1 carries the event value from onEvent; any positive value counts as plugged
                // in.
                isConnected = msg.arg1 > 0
                findViewById<TextView>(R.id.noHdmiSignalView).visibility =
                    if (isConnected) View.GONE else View.VISIBLE
                if (isConnected) {
                    play()
                } else {
                    stop()
                }
            }
        }
    }

    private val windowsSurfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(surfaceHolder: SurfaceHolder) = Unit

        // The preview is marked ready only here, once the surface has a size, not in
        // surfaceCreated.
        override fun surfaceChanged(p0: SurfaceHolder, p1: Int, p2: Int, p3: Int) {
            isPreviewOn = true
        }

        override fun surfaceDestroyed(surfaceHolder: SurfaceHolder) {
            isPreviewOn = false
        }
    }

    init {
        // Inflating first is required because init() looks up hdmiVideoContainer and the other ids
        // from this layout.
        View.inflate(context, R.layout.view_zidoo_hdmi, this)
        this.init()
    }

    fun init() {

        surfaceView = SurfaceView(context)
        surfaceHolder = surfaceView.holder
        surfaceHolder.addCallback(windowsSurfaceCallback)

        // The SurfaceView stays in the container; stop() and play() only toggle its visibility.
        previewView = surfaceView

        val rl = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        previewView.layoutParams = rl
        // add the view to the layout
        findViewById<RelativeLayout>(R.id.hdmiVideoContainer).addView(previewView)
        initHdmiConnect()
    }

    /**
     * Very special HDMI-IN support by ZIDOO boxes
     */
    private fun isRtkDevice(): Boolean {
        // Only this brand enables the receiver; for any other value hdmiRxManager stays null and
        // play() just shows a toast.
        val brand = SystemProperties.read("ro.product.brand")
        Timber.i("ro.product.brand=$brand")
        return brand == "rtk"
    }

    private fun initHdmiConnect() {
        // The outer catches cover devices without the Realtek classes or native library, where the
        // failure is an Error rather than an Exception; the view then behaves as if no receiver
        // exists.
        try {
            if (isRtkDevice()) {
                hdmiRxManager = RtkHDMIRxManager()
                // A local copy shadows the property, so the calls below all act on the same
                // instance.
                val hdmiRxManager = hdmiRxManager
                try {
                    hdmiRxManager!!.setListener(this)
                    // Release before prepare resets any earlier session before the plug state is
                    // read.
                    hdmiRxManager.release()
                    hdmiRxManager.prepare()
                    isConnected = hdmiRxManager.isHDMIRxPlugged
                } catch (throwable: Throwable) {
                    Timber.w(throwable.message)
                }
            }
        } catch (e: UnsatisfiedLinkError) {
            Timber.w(" library \"librtk-display_ctrl_jni.so\" not found on this device")
        } catch (e: Exception) {
            Timber.w(e.message)
        } catch (e: NoClassDefFoundError) {
            Timber.w(e.message)
        }
    }

    fun stop() {
        try {
            // Release then prepare leaves the manager closed but ready, so a later plug event or
            // retry can open it again in play().
            hdmiRxManager?.let {
                it.release()
                it.prepare()
                it.setListener(this)
            }

            findViewById<RelativeLayout>(R.id.root).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.hdmiVideoContainer).visibility = View.GONE

            previewView.visibility = View.INVISIBLE
            isDisplay = false
            mFps = 0
            mWidth = 0
            mHeight = 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun play(): Boolean {
        hdmiRxManager?.let {
            findViewById<RelativeLayout>(R.id.hdmiVideoContainer).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.root).visibility = View.VISIBLE
            previewView.visibility = View.VISIBLE
            // Drops any pending retry, so each call leaves at most one queued.
            zidooHdmiHandler.removeMessages(WHAT_DISPLAY)
            Timber.v("play------------- mIsPlaying = $isDisplay mPreviewOn = $isPreviewOn")
            // Nothing is opened when already playing or when the surface is not ready; only the
            // not-ready case schedules a retry.
            if (!this.isDisplay && this.isPreviewOn) {
                val hdmiRxStatus = it.hdmiRxStatus
                // Only a status of 1 goes on to open; any other value queues a retry in 200 ms and
                // returns false.
                if (hdmiRxStatus.status == 1) {
                    val openStatus = it.open(context.packageName)
                    // An open result other than 0 clears the size, hides the view through stop()
                    // and queues a retry.
                    if (openStatus == 0) {
                        val hdmiRxParameters = it.parameters
                        // Sets mWidth and mHeight as a side effect; the status dimensions are only
                        // matched against the supported list.
                        getSupportedPreviewSize(hdmiRxParameters, hdmiRxStatus.width, hdmiRxStatus.height)
                        this.mFps = getSupportedPreviewFrameRate(hdmiRxParameters)

                        try {
                            it.setPreviewDisplay(this.surfaceHolder)
                            // A fresh parameter object carrying only the chosen size and rate is
                            // applied before play().
                            val hdmiRxParameters1 = HDMIRxParameters()
                            Timber.v("hdmi setPreviewSize  mWidth = ${this.mWidth}  mHeight = ${this.mHeight}  mFps = ${this.mFps}")
                            hdmiRxParameters1.setPreviewSize(mWidth, mHeight)
                            hdmiRxParameters1.setPreviewFrameRate(mFps)
                            it.parameters = hdmiRxParameters1
                            it.play()
                            isDisplay = true

                            Timber.v("hdmi mIsPlaying  successfully")
                            if (this.isFirstDisplay) {
                                this.isFirstDisplay = false
                                hdmiInFirstDisplayListener?.firstDisplay()
                            }
                        } catch (e: Exception) {
                            // Any failure while starting hides the view and re-arms the manager;
                            // this path queues no retry.
                            stop()
                            e.printStackTrace()
                            Timber.e("play error = %s", e.message)
                        }

                    } else {
                        this.mWidth = 0
                        this.mHeight = 0
                        stop()
                        zidooHdmiHandler.sendEmptyMessageDelayed(WHAT_DISPLAY, DISPLAY_TIME.toLong())
                        return false
                    }
                } else {
                    zidooHdmiHandler.sendEmptyMessageDelayed(WHAT_DISPLAY, DISPLAY_TIME.toLong())
                    return false
                }
            } else {
                if (!this.isPreviewOn) {
                    zidooHdmiHandler.sendEmptyMessageDelayed(WHAT_DISPLAY, DISPLAY_TIME.toLong())
                }
                return false
            }
        } ?: run {
            findViewById<RelativeLayout>(R.id.root).visibility = View.GONE
            Toast.makeText(context, "HDMI-In is not available on this device", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    private fun getSupportedPreviewFrameRate(hdmiRxParameters: HDMIRxParameters): Int {
        val previewFrameRates = hdmiRxParameters.supportedPreviewFrameRates
        // Uses the last entry of the supported list, or 30 when the list is empty.
        return if (previewFrameRates.isNotEmpty()) {
            return previewFrameRates[previewFrameRates.size - 1]
        } else 30
    }

    /**
     * Picks a preview size for the incoming signal: an exact width and height match wins, else the
     * last entry with the same width, else the last entry in the list. With supported sizes
     * 1280x720, 1920x1080 and 3840x2160, an input of 1920x1080 stops at the second entry,
     * 1920x1200 also takes 1920x1080, and 720x576 falls back to 3840x2160. With an empty list,
     * mWidth and mHeight keep their previous values.
     */
    private fun getSupportedPreviewSize(hdmiRxParameters: HDMIRxParameters, rxWidth: Int, rxHeight: Int) {
        var rtkWidth = 0
        var rtkHeight = 0
        val supportedPreviewSizes = hdmiRxParameters.supportedPreviewSizes
        if (supportedPreviewSizes.isNotEmpty()) {
            val size = supportedPreviewSizes.size

            var i = 0
            while (i < size) {
                if (rxWidth == supportedPreviewSizes[i].width) {
                    rtkWidth = supportedPreviewSizes[i].width
                    rtkHeight = supportedPreviewSizes[i].height
                    if (rxHeight == supportedPreviewSizes[i].height) {
                        break
                    }
                }
                ++i
            }
            if (rtkWidth == 0 && rtkHeight == 0) {
                rtkWidth = supportedPreviewSizes[supportedPreviewSizes.size - 1].width
                rtkHeight = supportedPreviewSizes[supportedPreviewSizes.size - 1].height
            }

            this.mWidth = rtkWidth
            this.mHeight = rtkHeight
        }
    }

    fun exit() {
        this.stop()
        // stop() re-arms the manager for a later play(): exit drops the queued retries and plug
        // events and releases the session for good.
        zidooHdmiHandler.removeCallbacksAndMessages(null)
        hdmiRxManager?.release()
        hdmiRxManager = null
        this.surfaceHolder.removeCallback(this.windowsSurfaceCallback)
        Timber.v("exit")
    }

    /**
     * Arguments are in dp and become the margins and size of the root layout; at density 2.0 the
     * default 640x420 becomes 1280x840 px. The cast requires root to sit inside a RelativeLayout.
     */
    fun setSize(top: Int = 0, left: Int = 0, width: Int = 640, height: Int = 420) {
        val scale = UIUtils.displayMetrics.density

        // convert dp to px

        val dx = (left * scale).roundToInt()
        val dy = (top * scale).roundToInt()

        val w = (width * scale).roundToInt()
        val h = (height * scale).roundToInt()


        val rl = findViewById<RelativeLayout>(R.id.root)
        val lp: RelativeLayout.LayoutParams = rl.layoutParams as RelativeLayout.LayoutParams
        lp.leftMargin = dx
        lp.topMargin = dy
        lp.width = w
        lp.height = h
        rl.layoutParams = lp
    }

    fun setFullscreen(isFullscreen: Boolean) {
        if (isFullscreen) {
            val rl = findViewById<RelativeLayout>(R.id.root)
            val lp: ViewGroup.LayoutParams = rl.layoutParams as ViewGroup.LayoutParams
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            rl.layoutParams = lp
        } else {
            // Leaving fullscreen restores the default 640x420 box at the top-left corner, not any
            // size set earlier.
            setSize()
        }
    }

    /**
     * Acts only while playing, passing the flag as the second argument of setPlayback; returns
     * false when not playing or when the call throws.
     */
    fun setAudio(isOpenAudio: Boolean): Boolean {
        try {
            if (this.isDisplay) {
                hdmiRxManager?.setPlayback(true, isOpenAudio)
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun onEvent(eventId: Int, value: Int) {
        // Each plug event cancels the pending one and reposts it with a 2000 ms delay, so in a
        // burst of events less than two seconds apart only the last value is applied.
        if (eventId == WHAT_HDMI_IN_CHANGE) {
            zidooHdmiHandler.removeMessages(WHAT_HDMI_IN_CHANGE)
            zidooHdmiHandler.sendMessageDelayed(
                zidooHdmiHandler.obtainMessage(
                    WHAT_HDMI_IN_CHANGE,
                    value,
                    0
                ), 2000
            )
        }
    }

    /**
     * Wraps a lambda in a main-looper Handler so the view can keep its message logic inline.
     */
    class ZidooHdmiHandler(val onHandlerMessage: (Message) -> Unit) :
        Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            onHandlerMessage.invoke(msg)
        }
    }

}
