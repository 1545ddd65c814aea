/*
 * Only logs the three connection outcomes, at info, warn and error level. It keeps no state, so it
 * cannot tell a later caller whether the service is bound.
 */
package unnamed

import dk.braravel.play.api.AmazonRemoteApiClient

/**
 * What MainActivity.connectAmazonService hands the vendor client: it logs how the binding to the
 * device management service went.
 */
class AmazonConnectionListener : AmazonRemoteApiClient.ConnectionListener {
    override fun onConnected() {
        Logger.logger.info("Successfully connected to Amazon Remote Management Service")
    }

    override fun onDisconnected() {
        Logger.logger.warn("Disconnected from Amazon Remote Management Service")
    }

    override fun onConnectionFailed(error: String) {
        Logger.logger.error("Failed to connect to Amazon Remote Management Service: $error")
    }
}
