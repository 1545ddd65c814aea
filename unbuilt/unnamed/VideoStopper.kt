/*
 * Stops the player stored under an id in the host controller's player map, then drops that entry,
 * logging the map size before and after.
 */
package unnamed

import dk.braravel.play.bridge.JavaScriptAPI

class VideoStopper(
    private val host: JavaScriptAPI
) {

    fun stopVideo(id: Int) {
        val controller = host.videoPlayerController as VideoPlayerControllerImpl
        val logger = Logger.logger
        val players = controller.videoPlayers
        logger.info("stopVideo id:$id videoPlayers SIZE:${players.size}")
        // An unknown id gives null here, so nothing is stopped.
        val holder = players[id]
        if (holder != null) {
            holder.player.stop()
        }
        // The id is removed even when no player was found.
        players.remove(id)
        logger.info("video removed videoPlayers SIZE:${players.size}")
    }
}
