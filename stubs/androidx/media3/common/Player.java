// Stand-in for AndroidX media3 (androidx.media3.common.Player), which is not served here.
// Playback is handed on to android.media.MediaPlayer by androidx.media3.exoplayer.ExoPlayer.
package androidx.media3.common;

/** Player constants and the listener interface used by the app. */
public interface Player {

    /** No media is loaded: before prepare(), after stop() and after an error. */
    int STATE_IDLE = 1;
    /** Preparing, or playback is stalled waiting for data. */
    int STATE_BUFFERING = 2;
    /** Ready to play from the current position. */
    int STATE_READY = 3;
    /** Played to the end. */
    int STATE_ENDED = 4;

    /** Play the media once. */
    int REPEAT_MODE_OFF = 0;
    /** Loop the media. */
    int REPEAT_MODE_ONE = 1;

    /** Player events. Every method defaults to doing nothing; events arrive on the player's thread. */
    interface Listener {

        /** Called when {@link androidx.media3.exoplayer.ExoPlayer#isPlaying()} changes. */
        default void onIsPlayingChanged(boolean isPlaying) {
        }

        /** Called with one of the STATE_* values when the playback state changes. */
        default void onPlaybackStateChanged(int playbackState) {
        }

        /** Called when playback fails; the player is then in {@link #STATE_IDLE}. */
        default void onPlayerError(PlaybackException error) {
        }
    }
}
