/*
 * Maps a numeric call type onto one method of the client held by the bridge's activity, and
 * returns that method's result unchanged. The bridge promise then resolves with what the service
 * gives.
 */
package unnamed

import dk.braravel.play.bridge.JavaScriptAPI

/**
 * The vendor API call behind a bridge promise, picked by callType: 0 checks for an update of the
 * app (CMS), 1 for an OS update, 4 reads the device info, 5 the HDMI status, 6 the network status,
 * 7 the system resources, 8 the time zone list, 9 the update status, and any other value refreshes
 * the HDMI status. The update checks only check: they do not ask the service to apply an update.
 */
class AmazonApiCall(private val callType: Int, private val bridge: JavaScriptAPI) {
    /**
     * Blocks on the service call, so callers run it off the main thread. Without a client (on any
     * model but AFKLNK) it answers code 503, except the device info, which answers null and leaves
     * the 503 to its caller.
     */
    fun run(): Any? {
        val client = bridge.getActivity()?.amazonManagementClient
        // A missing activity also gives a null client, so it gets the same answer as a missing
        // client.
        if (client == null) {
            if (callType == 4) {
                return null
            }
            val notInitialized = ResultMap()
            notInitialized.put(503, "code")
            notInitialized.put("message", "Amazon Remote API Client not initialized")
            return notInitialized
        }
        // Numbers without a branch of their own, for example callType 2 or 3, fall to else and
        // refresh the HDMI status.
        return when (callType) {
            0 -> client.checkCmsUpdate(false)
            1 -> client.checkOsUpdate(false)
            4 -> client.getDeviceInfo()
            5 -> client.getHdmiStatus()
            6 -> client.getNetworkStatus()
            7 -> client.getSystemResources()
            8 -> client.getTimezoneList()
            9 -> client.getUpdateStatus()
            else -> client.refreshHdmiStatus()
        }
    }
}
