// Stand-in for AndroidX media3 (androidx.media3.common.PlaybackException), which is not served here.
// Playback is handed on to android.media.MediaPlayer; its errors are reported as this exception.
package androidx.media3.common;

/** A playback failure, passed to {@link Player.Listener#onPlayerError}. */
public class PlaybackException extends Exception {
    /**
     * Unlike the library, no error code is taken.
     */
    public PlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
