/*
 * Holds one video's layout and playback settings; every field is read-only except zIndex, which
 * stays mutable so the z-order can change after the config is built.
 */
package dk.braravel.play.videoplayer.player

/**
 * How one video is shown: position and size in dp (top, left, width, height), z-order,
 * orientation ("landscape", "portrait" = turned 90° clockwise, "portrait-ccw"), the start offset in
 * ms, looping, volume (0..1) and the watermark. Every value has a default, so the web app's JSON
 * needs only the ones it sets.
 */
data class PlayerConfig(
    @JvmField val top: Int = 0,
    @JvmField val left: Int = 0,
    @JvmField val width: Int = 0,
    @JvmField val height: Int = 0,
    @JvmField val transparency: Boolean = false,
    @JvmField var zIndex: Float = 0f,
    @JvmField val orientation: String = "landscape",
    @JvmField val startAt: Int = 0,
    @JvmField val playInLoop: Boolean = false,
    @JvmField val volume: Float = 1f,
    @JvmField val showWatermark: Boolean = false
) {
    fun setZIndex(zIndex: Float) {
        this.zIndex = zIndex
    }
}
