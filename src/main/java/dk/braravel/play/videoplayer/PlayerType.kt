/*
 * Names the two playback engines a CustomVideoPlayer can be built on.
 */
package dk.braravel.play.videoplayer

enum class PlayerType  {
    ExoPlayer,
    MediaPlayer
}
