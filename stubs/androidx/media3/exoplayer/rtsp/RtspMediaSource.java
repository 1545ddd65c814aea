// Stand-in for AndroidX media3 (androidx.media3.exoplayer.rtsp.RtspMediaSource), which is not served here.
// Playback is handed on to android.media.MediaPlayer, which opens rtsp:// Uris itself.
package androidx.media3.exoplayer.rtsp;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.source.MediaSource;

/** An RTSP media source. */
public final class RtspMediaSource implements MediaSource {

    private final MediaItem mediaItem;

    private RtspMediaSource(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaItem;
    }

    /** Creates {@link RtspMediaSource} instances. */
    public static final class Factory {

        public Factory() {
        }

        /**
         * Accepted for API compatibility but has no effect: android.media.MediaPlayer offers no
         * way to force RTP over TCP; it chooses the RTP transport itself.
         */
        public Factory setForceUseRtpTcp(boolean forceUseRtpTcp) {
            return this;
        }

        public RtspMediaSource createMediaSource(MediaItem mediaItem) {
            return new RtspMediaSource(mediaItem);
        }
    }
}
