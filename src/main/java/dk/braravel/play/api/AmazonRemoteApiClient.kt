/*
 * Wraps a device-management service that runs in another package and is reached through the
 * IDeviceManagement binder interface, turning each remote call into a synchronous method.
 * connect() starts an explicit bind, the ServiceConnection callbacks fill or clear the proxy and
 * the bound flag and pass the change to the one listener registered last, and disconnect()
 * unbinds. Each remote method first checks isConnected; when that is false it returns a new result
 * with code 503 and "Service not connected" without calling the service. A RemoteException becomes
 * a result with code 500 and the exception's message, and any other reply is returned as the
 * service built it. getApiVersion and isFeatureSupported report failure as a marker string or
 * false, and captureScreenScaled also reads the image back in chunks after the capture.
 */
package dk.braravel.play.api

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import com.amazon.ads.ema.api.IDeviceManagement
import com.amazon.ads.ema.api.model.ApiResponse
import com.amazon.ads.ema.api.model.CacheClearOptions
import com.amazon.ads.ema.api.model.CacheClearResult
import com.amazon.ads.ema.api.model.DeviceInfo
import com.amazon.ads.ema.api.model.HdmiStatus
import com.amazon.ads.ema.api.model.NetworkStatus
import com.amazon.ads.ema.api.model.ScreenshotData
import com.amazon.ads.ema.api.model.ScreenshotResult
import com.amazon.ads.ema.api.model.SystemResources
import com.amazon.ads.ema.api.model.TimezoneListResult
import com.amazon.ads.ema.api.model.UpdateStatus
import timber.log.Timber
import java.io.ByteArrayOutputStream

/**
 * Client for Amazon Remote Management Service API
 */
class AmazonRemoteApiClient(context: Context) {

    /**
     * Binding and unbinding both go through this one application Context, so unbindService always
     * gets the Context that registered the connection, whichever Context the caller passed in.
     */
    private val mContext: Context = context.applicationContext
    /**
     * Set only in onServiceConnected and cleared in onServiceDisconnected and disconnect(); the
     * remote methods dereference it with !! only after isConnected has been checked.
     */
    private var mService: IDeviceManagement? = null
    /**
     * Connect() reads this to skip a second bind once the service is up; it is set and cleared
     * together with mService.
     */
    private var mBound = false
    // True from bindService until disconnect(): also while the bind is pending and after the
    // service's process was lost, when the binding is still registered.
    private var mBindRequested = false
    /**
     * Only one listener is kept: each connect() call replaces it, even with null, so an earlier
     * listener stops getting callbacks.
     */
    private var mConnectionListener: ConnectionListener? = null

    /**
     * Evaluated again on each read, so every remote method sees the state at the moment it is
     * called.
     */
    val isConnected: Boolean
        get() = mBound && mService != null

    /**
     * The connection state under the name the screenshot, reboot and time zone callers use.
     */
    val isServiceConnected: Boolean
        get() = isConnected

    /**
     * The bound service proxy, null while not connected. The Java callers that talk to the service
     * directly read it after checking isServiceConnected.
     */
    val service: IDeviceManagement?
        get() = mService

    /**
     * onConnected comes from onServiceConnected, or straight from connect() when already bound.
     * onDisconnected comes only from onServiceDisconnected, never from disconnect().
     * onConnectionFailed comes from connect() when bindService returns false or throws.
     */
    interface ConnectionListener {
        fun onConnected()
        fun onDisconnected()
        fun onConnectionFailed(error: String)
    }

    /**
     * Service connection callback
     */
    private val mServiceConnection = object : ServiceConnection {
        // Android runs this on the main thread once the bind succeeds, and again each time a
        // service that was lost comes back. asInterface wraps the IBinder in the generated AIDL
        // proxy, which the remote methods then call.
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Timber.i("Amazon Remote Management Service connected: %s", name)
            mService = IDeviceManagement.Stub.asInterface(service)
            mBound = true
            
            mConnectionListener?.onConnected()
        }

        // Android calls this when the service's process goes away, not after unbindService. Only
        // mService and mBound are cleared, so the remote methods answer 503 until
        // onServiceConnected sets them again.
        override fun onServiceDisconnected(name: ComponentName) {
            Timber.w("Amazon Remote Management Service disconnected: %s", name)
            mService = null
            mBound = false
            
            mConnectionListener?.onDisconnected()
        }
    }

    /**
     * Connect to Amazon Remote Management Service
     */
    fun connect(listener: ConnectionListener?) {
        mConnectionListener = listener
        
        // The listener is told synchronously here, so a caller whose service is already up gets
        // onConnected before connect() returns.
        if (mBound) {
            Timber.w("Already connected to Amazon Remote Management Service")
            listener?.onConnected()
            return
        }

        try {
            val intent = Intent().apply {
                setClassName(REMOTE_API_SERVICE_PACKAGE, REMOTE_API_SERVICE_CLASS)
            }

            // An explicit component is needed to bind to another package's service.
            // BIND_AUTO_CREATE starts the service if it isn't running. A true result only means
            // the bind was accepted; the proxy arrives later through onServiceConnected.
            val bindResult = mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)
            // This is set before bindResult is checked, so disconnect() still calls unbindService
            // after a refused bind, and any exception from that call is caught there.
            mBindRequested = true
            
            // On a refused bind the listener gets only this failure and no onConnected call.
            if (!bindResult) {
                Timber.e("Failed to bind to Amazon Remote Management Service")
                listener?.onConnectionFailed("Failed to bind to Amazon Remote Management Service")
            }
        } catch (e: Exception) {
            // If bindService throws (for example a SecurityException when binding is not
            // permitted), the line that sets mBindRequested is skipped, and the listener gets the
            // exception's message.
            Timber.e(e, "Error connecting to Amazon Remote Management Service")
            listener?.onConnectionFailed("Error: ${e.message}")
        }
    }

    /**
     * Disconnect from Amazon Remote Management Service
     */
    fun disconnect() {
        // Does nothing when no bind was requested, so a second disconnect() or one before
        // connect() does no harm.
        if (mBindRequested) {
            try {
                // unbindService does not call onServiceDisconnected, so the state is cleared below
                // by hand and the listener is not told.
                mContext.unbindService(mServiceConnection)
            } catch (e: Exception) {
                // The exception is only logged, and the flags are still cleared, so afterwards the
                // client reads as disconnected either way.
                Timber.e(e, "Error unbinding Amazon Remote Management Service")
            }
            mBindRequested = false
            mBound = false
            mService = null
        }
    }

    /**
     * Get current HDMI status
     */
    fun getHdmiStatus(): HdmiStatus {
        Timber.i("[Amazon API Request] getHdmiStatus()")
        // Every remote method below starts with this same guard. No binder call is made and
        // nothing is thrown, so callers only have to look at the returned code.
        if (!isConnected) {
            return HdmiStatus().apply {
                code = 503
                message = "Service not connected"
            }
        }

        return try {
            // hdmiStatus is Kotlin's property form of the AIDL getter getHdmiStatus(), the same
            // form used for networkStatus, deviceInfo and the other getters below.
            val result = mService!!.hdmiStatus
            Timber.i("[Amazon API Response] getHdmiStatus() - Code: %d Message: %s", result.code, result.message)
            result
        } catch (e: RemoteException) {
            Timber.e(e, "RemoteException in getHdmiStatus")
            HdmiStatus().apply {
                code = 500
                message = "Remote exception: ${e.message}"
            }
        }
    }

    /**
     * Get current network status
     */
    fun getNetworkStatus(): NetworkStatus {
        Timber.i("[Amazon API Request] getNetworkStatus()")
        if (!isConnected) {
            return NetworkStatus().apply {
                code = 503
                message = "Service not connected"
            }
        }

        return try {
            // The service's NetworkStatus object is returned as it is. This client checks none of
            // its fields, only logs its code and message.
            val result = mService!!.networkStatus
            Timber.i("[Amazon API Response] getNetworkStatus() - Code: %d Message: %s", result.code, result.message)
            result
        } catch (e: RemoteException) {
            Timber.e(e, "RemoteException in getNetworkStatus")
            NetworkStatus().apply {
                code = 500
                message = "Remote exception: ${e.message}"
            }
        }
    }

    /**
     * Force refresh HDMI status
     */
    fun refreshHdmiStatus(): ApiResponse {
        Timber.i("[Amazon API Request] refreshHdmiStatus()")
        if (!isConnected) {
            return ApiResponse().apply {
                code = 503
                message = "Service not connected"
            }
        }

        return try {
            // Unlike getHdmiStatus, this returns a plain ApiResponse, so it carries no HDMI data;
            // only the code is logged.
            val result = mService!!.refreshHdmiStatus()
            Timber.i("[Amazon API Response] refreshHdmiStatus() - Code: %d", result.code)
            result
        } catch (e: RemoteException) {
            Timber.e(e, "RemoteException in refreshHdmiStatus")
            ApiResponse().apply {
                code = 500
                message = "Remote exception: ${e.message}"
            }
        }
    }

    /**
     * Control display power (on/off)
     * @param powerOn true to power on, false to power off
     */
    fun setDisplayPower(powerOn: Boolean): ApiResponse {
        Timber.i("[Amazon API Request] setDisplayPower(powerOn=%s)", powerOn)
        if (!isConnected) {
            return ApiResponse().apply {
                code = 503
                message = "Service not connected"
            }
        }

        return try {
            // The flag goes to the service unchanged. Whether the display really changed shows
            // only in the returned code and message.
            val result = mService!!.setDisplayPower(powerOn)
            Timber.i("[Amazon API Response] setDisplayPower() - Code: %d Message: %s", result.code, result.message)
            result
        } catch (e: RemoteException) {
            Timber.e(e, "RemoteException in setDisplayPower")
            ApiResponse().apply {
                code = 500
                message = "Remote exception: ${e.message}"
            }
        }
    }

    /**
     * Reboot the device
     * @param delaySeconds Delay in seconds before reboot
     */
    fun rebootDevice(delaySeconds: Int): ApiResponse {
        Timber.i("[Amazon API Request] rebootDevice(delaySeconds=%d)", delaySeconds)
        if (!isConnected) {
            return ApiResponse().apply {
                code = 503
                message = "Service not connected"
            }
        }

        return try {
            // delaySeconds goes to the service without any range check here, so zero or negative
            // values are up to the service to handle.
            val result = mService!!.rebootDevice(delaySeconds)
            Timber.i("[Amazon API Response] rebootDevice() - Code: %d", result.code)
            result
        } catch (e: RemoteException) {
            Timber.e(e, "RemoteException in rebootDevice")
            ApiResponse().apply {
                code = 500
                message = "Remote exception: ${e.message}"
            }
        }
    }

    /**
     * Capture screen screenshot
     * @param format Image format
     * @param quality Image quality
     */
    fun captureScreen(format: String, quality: Int): ScreenshotResult {
        Timber.i("[Amazon API Request] captureScreen(format=%s, quality=%d)", format, quality)
        if (!isConnected) {
            return ScreenshotResult().apply {
                code = 503
                message = "Service not connected"
            }
        }

        return try {
            // format and quality go to the service unchecked. The whole image comes back in this
            // one reply, unlike captureScreenScaled.
            val result = mService!!.captureScreen(format, quality)
            // data may be null even on success, so each field is read inside this check, and a
            // missing imageData is logged as 0 bytes.
            if (result.data != null) {
                Timber.i("[Amazon API Response] captureScreen() - Code: %d Message: %s Width: %d Height: %d Format: %s DataSize: %d bytes",
                    result.code, result.message, result.data.widthPx, result.data.heightPx,
                    result.data.format, result.data.imageData?.size ?: 0)
            } else {
                Timber.i("[Amazon API Response] captureScreen() - Code: %d Message: %s Data: null",
                    result.code, result.message)
            }
            result
        } catch (e: RemoteException) {
            Timber.e(e, "RemoteException in captureScreen")
            ScreenshotResult().apply {
                code = 500
                message = "Remote exception: ${e.message}"
            }
        }
    }

    /**
     * Capture the screen scaled down to the app's display size, for the screen the caller names.
     * A whole image does not fit in one binder reply, so after the capture the chunks the service
     * keeps are read from offset 0 until the last one and joined into the result's image data (an
     * image given in the reply itself stays when the chunks hold nothing).
     * @param screenId The screen the caller captures, only logged: the device has one display
     * @param format Image format, e.g. "PNG"
     */
    fun captureScreenScaled(screenId: Int, format: String): ScreenshotResult {
        // The bounds come from the app's displayMetrics. They are read before the connection
        // check, so they are logged even when the call ends with 503. For example, 1920x1080
        // metrics ask the service for an image no larger than 1920x1080.
        val metrics = mContext.resources.displayMetrics
        val maxWidth = metrics.widthPixels
        val maxHeight = metrics.heightPixels
        Timber.i("[Amazon API Request] captureScreenScaled(screenId=%d, format=%s, maxWidth=%d, maxHeight=%d)",
            screenId, format, maxWidth, maxHeight)
        if (!isConnected) {
            return ScreenshotResult().apply {
                code = 503
                message = "Service not connected"
            }
        }

        return try {
            val remote = mService!!
            // The same proxy instance is used for the capture and every chunk read, so the chunks
            // come from the service instance that made the capture.
            val result = remote.captureScreenScaled(format, maxWidth, maxHeight)
            // Chunks are fetched only after a 200 capture; any other code is returned as the
            // service gave it, without reading chunks.
            if (result.code == 200) {
                val image = ByteArrayOutputStream()
                // offset moves forward by each chunk's reported size. For example, chunks of
                // 500000, 500000 and 200000 bytes, the last one marked last, are read at offsets
                // 0, 500000 and 1000000 and give a 1200000-byte image.
                var offset = 0L
                do {
                    val chunk = remote.getScreenshotChunk(offset)
                    Timber.d("[Amazon API Response] getScreenshotChunk(offset=%d) - Code: %d Size: %d Total: %d Last: %s",
                        offset, chunk.code, chunk.chunkSize, chunk.totalSize, chunk.isLastChunk)
                    // A failed chunk throws away the bytes read so far and the capture result. The
                    // caller gets a new result with only the chunk's code and message, and no
                    // image.
                    if (chunk.code != 200) {
                        return ScreenshotResult().apply {
                            code = chunk.code
                            message = chunk.message
                        }
                    }
                    // A chunk with null data adds no bytes, but the offset still moves by its
                    // chunkSize.
                    chunk.data?.let { image.write(it) }
                    offset += chunk.chunkSize
                    // An empty chunk that is not marked last would be asked for again and again.
                } while (!chunk.isLastChunk && chunk.chunkSize > 0)
                // If the chunks gave no bytes, the capture result is left exactly as the service
                // returned it.
                if (image.size() > 0) {
                    if (result.data == null) {
                        // When a 200 reply carries no data object, a new one is made with only the
                        // requested format set; widthPx and heightPx are not filled in here.
                        result.data = ScreenshotData().apply { this.format = format }
                    }
                    // The joined chunks replace any imageData the reply already carried.
                    result.data.imageData = image.toByteArray()
                }
            }
            if (result.data != null) {
                Timber.i("[Amazon API Response] captureScreenScaled() - Code: %d Message: %s Width: %d Height: %d Format: %s DataSize: %d bytes",
                    result.code, result.message, result.data.widthPx, result.data.heightPx,
                    result.data.format, result.data.imageData?.size ?: 0)
            } else {
                Timber.i("[Amazon API Response] captureScreenScaled() - Code: %d Message: %s Data: null",
                    result.code, result.message)
            }
            result
        } catch (e: RemoteException) {
            Timber.e(e, "RemoteException in captureScreenScaled")
            ScreenshotResult().apply {
                code = 500
                message = "Remote exception: ${e.message}"
            }
        }
    }

    /**
     * Get device information
     */
    fun getDeviceInfo(): DeviceInfo {
        Timber.i("[Amazon API Request] getDeviceInfo()")
        if (!isConnected) {
            return DeviceInfo().apply {
                code = 503
                message = "Service not connected"
            }
        }

        return try {
            // DeviceInfo's data may be null, and the safe call then logs the DSN as null instead
            // of throwing.
            val result = mService!!.deviceInfo
            Timber.i("[Amazon API Response] getDeviceInfo() - Code: %d Message: %s DSN: %s",
                result.code, result.message, result.data?.dsn)
            result
        } catch (e: RemoteException) {
            Timber.e(e, "RemoteException in getDeviceInfo")
            DeviceInfo().apply {
                code = 500
                message = "Remote exception: ${e.message}"
            }
        }
    }

    /**
     * Get system resources
     */
    fun getSystemResources(): SystemResources {
        Timber.i("[Amazon API Request] getSystemResources()")
        if (!isConnected) {
            return SystemResources().apply {
                code = 503
                message = "Service not connected"
            }
        }

        return try {
            // The whole data object goes into the log through its toString.
            val result = mService!!.systemResources
            Timber.i("[Amazon API Response] getSystemResources() - Code: %d Message: %s Data: %s",
                result.code, result.message, result.data)
            result
        } catch (e: RemoteException) {
            Timber.e(e, "RemoteException in getSystemResources")
            SystemResources().apply {
                code = 500
                message = "Remote exception: ${e.message}"
            }
        }
    }

    /**
     * Toggle mute state
     */
    fun toggleMute(): ApiResponse {
        Timber.i("[Amazon API Request] toggleMute()")
        if (!isConnected) {
            return ApiResponse().apply {
                code = 503
                message = "Service not connected"
            }
        }

        return try {
            // No mute state is kept on this side; each call asks the service to flip its own
            // state, so two calls in a row cancel each other out.
            val result = mService!!.toggleMute()
            Timber.i("[Amazon API Response] toggleMute() - Code: %d Message: %s", result.code, result.message)
            result
        } catch (e: RemoteException) {
            Timber.e(e, "RemoteException in toggleMute")
            ApiResponse().apply {
                code = 500
                message = "Remote exception: ${e.message}"
            }
        }
    }

    /**
     * Set specific volume level
     * @param level Volume level
     */
    fun setVolumeLevel(level: Int): ApiResponse {
        Timber.i("[Amazon API Request] setVolumeLevel(level=%d)", level)
        if (!isConnected) {
            return ApiResponse().apply {
                code = 503
                message = "Service not connected"
            }
        }

        return try {
            // The level goes to the service as given, with no range check here.
            val result = mService!!.setVolumeLevel(level)
            Timber.i("[Amazon API Response] setVolumeLevel() - Code: %d Message: %s", result.code, result.message)
            result
        } catch (e: RemoteException) {
            Timber.e(e, "RemoteException in setVolumeLevel")
            ApiResponse().apply {
                code = 500
                message = "Remote exception: ${e.message}"
            }
        }
    }

    /**
     * Adjust volume up or down
     * @param volumeUp true for volume up, false for volume down
     */
    fun adjustVolume(volumeUp: Boolean): ApiResponse {
        Timber.i("[Amazon API Request] adjustVolume(volumeUp=%s)", volumeUp)
        if (!isConnected) {
            return ApiResponse().apply {
                code = 503
                message = "Service not connected"
            }
        }

        return try {
            // Each call moves the volume by one service-defined step in the given direction; the
            // level reached is not returned to this client.
            val result = mService!!.adjustVolume(volumeUp)
            Timber.i("[Amazon API Response] adjustVolume() - Code: %d Message: %s", result.code, result.message)
            result
        } catch (e: RemoteException) {
            Timber.e(e, "RemoteException in adjustVolume")
            ApiResponse().apply {
                code = 500
                message = "Remote exception: ${e.message}"
            }
        }
    }

    /**
     * Get current screen rotation state
     */
    fun getScreenRotation(): ApiResponse {
        Timber.i("[Amazon API Request] getScreenRotation()")
        if (!isConnected) {
            return ApiResponse().apply {
                code = 503
                message = "Service not connected"
            }
        }

        return try {
            // This is a plain ApiResponse, so the rotation state is only in whatever fields the
            // service fills in; this client logs the code and message only.
            val result = mService!!.screenRotation
            Timber.i("[Amazon API Response] getScreenRotation() - Code: %d Message: %s", result.code, result.message)
            result
        } catch (e: RemoteException) {
            Timber.e(e, "RemoteException in getScreenRotation")
            ApiResponse().apply {
                code = 500
                message = "Remote exception: ${e.message}"
            }
        }
    }

    /**
     * Set screen rotation state
     * @param rotation Rotation state
     */
    fun setScreenRotation(rotation: String): ApiResponse {
        Timber.i("[Amazon API Request] setScreenRotation(rotation=%s)", rotation)
        if (!isConnected) {
            return ApiResponse().apply {
                code = 503
                message = "Service not connected"
            }
        }

        return try {
            // The rotation string is passed through unchecked; which values are accepted is up to
            // the service.
            val result = mService!!.setScreenRotation(rotation)
            Timber.i("[Amazon API Response] setScreenRotation() - Code: %d Message: %s", result.code, result.message)
            result
        } catch (e: RemoteException) {
            Timber.e(e, "RemoteException in setScreenRotation")
            ApiResponse().apply {
                code = 500
                message = "Remote exception: ${e.message}"
            }
        }
    }

    /**
     * Clear system cache
     * @param options Cache clear options including system cache, app cache and optional package names
     */
    fun clearCache(options: CacheClearOptions): CacheClearResult {
        // A null packageNames list is logged as 0 packages.
        Timber.i("[Amazon API Request] clearCache(systemCache=%s, appCache=%s, packages=%d)",
            options.systemCache, options.appCache, options.packageNames?.size ?: 0)
        if (!isConnected) {
            return CacheClearResult().apply {
                code = 503
                message = "Service not connected"
            }
        }

        return try {
            // The caller's options object goes to the service as given.
            val result = mService!!.clearCache(options)
            Timber.i("[Amazon API Response] clearCache() - Code: %d Message: %s TotalFreed: %dMB",
                result.code, result.message, result.data?.totalFreedMB)
            result
        } catch (e: RemoteException) {
            Timber.e(e, "RemoteException in clearCache")
            CacheClearResult().apply {
                code = 500
                message = "Remote exception: ${e.message}"
            }
        }
    }

    /**
     * Get API version
     */
    fun getApiVersion(): String {
        // Failure comes back as a marker text in place of a version, so callers can tell the cases
        // apart only by the string's content: one text for not connected, another for a remote
        // exception.
        Timber.i("[Amazon API Request] getApiVersion()")
        if (!isConnected) {
            Timber.w("[Amazon API Response] getApiVersion() - Result: N/A - Service not connected")
            return "N/A - Service not connected"
        }

        return try {
            val version = mService!!.apiVersion
            Timber.i("[Amazon API Response] getApiVersion() - Version: %s", version)
            version
        } catch (e: RemoteException) {
            Timber.e(e, "RemoteException in getApiVersion")
            Timber.e("[Amazon API Response] getApiVersion() - Result: N/A - Remote exception")
            "N/A - Remote exception"
        }
    }

    /**
     * Check if a feature is supported
     * @param feature Feature name
     */
    fun isFeatureSupported(feature: String): Boolean {
        Timber.i("[Amazon API Request] isFeatureSupported() - feature: %s", feature)
        // A false result covers "not supported", "not connected" and "remote exception" alike;
        // only the log tells them apart.
        if (!isConnected) {
            Timber.w("[Amazon API Response] isFeatureSupported() - Result: false (Service not connected)")
            return false
        }

        return try {
            val supported = mService!!.isFeatureSupported(feature)
            Timber.i("[Amazon API Response] isFeatureSupported() - Feature: %s Supported: %s", feature, supported)
            supported
        } catch (e: RemoteException) {
            Timber.e(e, "RemoteException in isFeatureSupported")
            Timber.e("[Amazon API Response] isFeatureSupported() - Result: false (Remote exception)")
            false
        }
    }

    /**
     * Get current update status (CMS and OS)
     */
    fun getUpdateStatus(): UpdateStatus {
        Timber.i("[Amazon API Request] getUpdateStatus()")
        if (!isConnected) {
            return UpdateStatus().apply {
                code = 503
                message = "Service not connected"
            }
        }

        return try {
            // The CMS and OS update states come back in one object and are logged as they are.
            val result = mService!!.updateStatus
            Timber.i("[Amazon API Response] getUpdateStatus() - Code: %d Message: %s CMS: %s OS: %s",
                result.code, result.message, result.cmsUpdateStatus, result.osUpdateStatus)
            result
        } catch (e: RemoteException) {
            Timber.e(e, "RemoteException in getUpdateStatus")
            UpdateStatus().apply {
                code = 500
                message = "Remote exception: ${e.message}"
            }
        }
    }

    /**
     * Check for CMS update
     * @param forceApply true to force applying the update
     */
    fun checkCmsUpdate(forceApply: Boolean): ApiResponse {
        Timber.i("[Amazon API Request] checkCmsUpdate(forceApply=%s)", forceApply)
        if (!isConnected) {
            return ApiResponse().apply {
                code = 503
                message = "Service not connected"
            }
        }

        return try {
            // forceApply goes to the service unchanged; the result shows only the code and
            // message, with no update data.
            val result = mService!!.checkCmsUpdate(forceApply)
            Timber.i("[Amazon API Response] checkCmsUpdate() - Code: %d Message: %s", result.code, result.message)
            result
        } catch (e: RemoteException) {
            Timber.e(e, "RemoteException in checkCmsUpdate")
            ApiResponse().apply {
                code = 500
                message = "Remote exception: ${e.message}"
            }
        }
    }

    /**
     * Check for OS update
     * @param forceApply true to force applying the update
     */
    fun checkOsUpdate(forceApply: Boolean): ApiResponse {
        Timber.i("[Amazon API Request] checkOsUpdate(forceApply=%s)", forceApply)
        if (!isConnected) {
            return ApiResponse().apply {
                code = 503
                message = "Service not connected"
            }
        }

        return try {
            // Works the same way as checkCmsUpdate, but asks the service about the OS update.
            val result = mService!!.checkOsUpdate(forceApply)
            Timber.i("[Amazon API Response] checkOsUpdate() - Code: %d Message: %s", result.code, result.message)
            result
        } catch (e: RemoteException) {
            Timber.e(e, "RemoteException in checkOsUpdate")
            ApiResponse().apply {
                code = 500
                message = "Remote exception: ${e.message}"
            }
        }
    }

    /**
     * Get list of available timezones
     */
    fun getTimezoneList(): TimezoneListResult {
        Timber.i("[Amazon API Request] getTimezoneList()")
        if (!isConnected) {
            return TimezoneListResult().apply {
                code = 503
                message = "Service not connected"
            }
        }

        return try {
            // A null timezones list is logged as a count of 0; the list and currentTimezoneId are
            // returned as the service gave them.
            val result = mService!!.timezoneList
            Timber.i("[Amazon API Response] getTimezoneList() - Code: %d Message: %s Current: %s Count: %d",
                result.code, result.message, result.currentTimezoneId, result.timezones?.size ?: 0)
            result
        } catch (e: RemoteException) {
            Timber.e(e, "RemoteException in getTimezoneList")
            TimezoneListResult().apply {
                code = 500
                message = "Remote exception: ${e.message}"
            }
        }
    }

    /**
     * Set timezone
     * @param timezoneId Timezone ID
     */
    fun setTimezone(timezoneId: String): ApiResponse {
        Timber.i("[Amazon API Request] setTimezone(timezoneId=%s)", timezoneId)
        if (!isConnected) {
            return ApiResponse().apply {
                code = 503
                message = "Service not connected"
            }
        }

        return try {
            // The id is passed through unchecked; the service's code and message show whether it
            // was accepted.
            val result = mService!!.setTimezone(timezoneId)
            Timber.i("[Amazon API Response] setTimezone() - Code: %d Message: %s", result.code, result.message)
            result
        } catch (e: RemoteException) {
            Timber.e(e, "RemoteException in setTimezone")
            ApiResponse().apply {
                code = 500
                message = "Remote exception: ${e.message}"
            }
        }
    }

    /**
     * Together these name the explicit component that connect() binds to. The bind can only work
     * if that package is installed and exports the service class.
     */
    companion object {
        // Amazon Remote Management Service constants
        private const val REMOTE_API_SERVICE_PACKAGE = "com.amazon.ads.ema.sys"
        private const val REMOTE_API_SERVICE_CLASS = "com.amazon.ads.ema.service.DeviceManagementService"
    }
}
