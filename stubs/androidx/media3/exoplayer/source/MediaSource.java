// Stand-in for AndroidX media3 (androidx.media3.exoplayer.source.MediaSource), which is not served here.
// Playback is handed on to android.media.MediaPlayer, which is given the source's media item Uri.
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;

/** A source of media for {@link androidx.media3.exoplayer.ExoPlayer#addMediaSource}. */
public interface MediaSource {

    /** The media item this source plays. */
    MediaItem getMediaItem();
}
