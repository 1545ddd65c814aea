// Stand-in for AndroidX media3 (androidx.media3.common.MediaItem), which is not served here.
// Playback is handed on to android.media.MediaPlayer, which is given this item's Uri.
package androidx.media3.common;

import android.net.Uri;

/** A piece of media identified by a Uri. */
public final class MediaItem {

    private final Uri uri;

    private MediaItem(Uri uri) {
        this.uri = uri;
    }

    /** Creates an item for the given Uri string. */
    public static MediaItem fromUri(String uri) {
        return new MediaItem(Uri.parse(uri));
    }

    /** The Uri to play; read by the stand-in ExoPlayer. */
    public Uri getUri() {
        // The library exposes the Uri through localConfiguration, not through a getter.
        return uri;
    }
}
