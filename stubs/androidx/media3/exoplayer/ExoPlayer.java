// Stand-in for AndroidX media3 (androidx.media3.exoplayer.ExoPlayer), which is not served here.
// It hands playback on to android.media.MediaPlayer.
package androidx.media3.exoplayer;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.Surface;
import android.view.TextureView;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.source.MediaSource;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A player for one media item, backed by {@link MediaPlayer}. Create it with {@link Builder} on a
 * thread with a Looper (normally the main thread); listener events arrive on that thread.
 */
public final class ExoPlayer implements Player {

    /** Duration reported while it is unknown (media3's C.TIME_UNSET). */
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Context context;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final CopyOnWriteArrayList<Player.Listener> listeners = new CopyOnWriteArrayList<>();

    private MediaItem mediaItem;
    private boolean prepareCalled;
    /** True from onPrepared until stop(), an error or release(): MediaPlayer accepts seek/start. */
    private boolean prepared;
    private boolean released;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean isPlaying;
    private int repeatMode = REPEAT_MODE_OFF;
    private float volume = 1f;
    private long pendingSeekMs = -1;
    /** The target of a MediaPlayer seek under way; like media3, the position reads it at once. */
    private long seekingToMs = -1;
    private TextureView textureView;
    private Surface surface;

    private ExoPlayer(Context context) {
        this.context = context;
        mediaPlayer.setOnPreparedListener(mp -> {
            if (released) {
                return;
            }
            prepared = true;
            // Repeat mode and volume set while preparing apply now.
            mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
            mediaPlayer.setVolume(volume, volume);
            if (pendingSeekMs >= 0) {
                seekMediaPlayer(pendingSeekMs);
                pendingSeekMs = -1;
            }
            if (playWhenReady) {
                mediaPlayer.start();
            }
            setPlaybackState(STATE_READY);
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> seekingToMs = -1);
        mediaPlayer.setOnCompletionListener(mp -> {
            // Not called while looping (REPEAT_MODE_ONE).
            if (!released && prepared) {
                setPlaybackState(STATE_ENDED);
            }
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (released || !prepared) {
                return false;
            }
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && playbackState == STATE_READY) {
                setPlaybackState(STATE_BUFFERING);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && playbackState == STATE_BUFFERING) {
                setPlaybackState(STATE_READY);
            }
            return false;
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            if (!released) {
                fail(new PlaybackException("MediaPlayer error what=" + what + " extra=" + extra, null));
            }
            // Handled: MediaPlayer must not go on to call the completion listener.
            return true;
        });
    }

    /** Builds {@link ExoPlayer} instances. */
    public static final class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ExoPlayer build() {
            // Each call gives a new player here; the library's builder throws if build is called a
            // second time.
            return new ExoPlayer(context);
        }
    }

    public void addListener(Player.Listener listener) {
        listeners.add(listener);
    }

    /**
     * Renders video into the given TextureView (null clears it). Like media3, this replaces the
     * view's SurfaceTextureListener.
     */
    public void setVideoTextureView(TextureView view) {
        if (released) {
            return;
        }
        if (textureView != null) {
            textureView.setSurfaceTextureListener(null);
        }
        setSurface(null);
        textureView = view;
        if (view == null) {
            return;
        }
        view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                setSurface(new Surface(texture));
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                setSurface(null);
                return true;
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        SurfaceTexture texture = view.getSurfaceTexture();
        if (texture != null) {
            setSurface(new Surface(texture));
        }
    }

    /**
     * Sets the media to play. MediaPlayer plays one source, so the stand-in takes exactly one
     * item or source, added before {@link #prepare()}.
     */
    public void addMediaItem(MediaItem item) {
        if (mediaItem != null || prepareCalled) {
            throw new IllegalStateException(
                    "ExoPlayer stand-in takes a single media item, added before prepare()");
        }
        mediaItem = item;
    }

    /** Same as {@link #addMediaItem} with the source's media item. */
    public void addMediaSource(MediaSource source) {
        addMediaItem(source.getMediaItem());
    }

    /** Starts loading the media; the state goes to BUFFERING, then READY (or IDLE on error). */
    public void prepare() {
        if (released || playbackState != STATE_IDLE) {
            return;
        }
        prepareCalled = true;
        if (mediaItem == null) {
            setPlaybackState(STATE_ENDED);
            return;
        }
        mediaPlayer.reset();
        seekingToMs = -1;
        try {
            mediaPlayer.setDataSource(context, mediaItem.getUri());
        } catch (Exception e) {
            fail(new PlaybackException("Cannot open " + mediaItem.getUri(), e));
            return;
        }
        mediaPlayer.setSurface(surface);
        mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
        mediaPlayer.setVolume(volume, volume);
        setPlaybackState(STATE_BUFFERING);
        mediaPlayer.prepareAsync();
    }

    /** Plays once the player is ready; at the end of the media it stays ended. */
    public void play() {
        if (released) {
            return;
        }
        playWhenReady = true;
        if (prepared && playbackState != STATE_ENDED) {
            mediaPlayer.start();
        }
        updateIsPlaying();
    }

    /** Stops playback and unloads the media; the state goes to IDLE and prepare() may be called again. */
    public void stop() {
        if (released) {
            return;
        }
        // After stop, the position reads 0 here unless seekTo is called, so a new prepare starts
        // from the beginning; the library keeps the position across stop.
        mediaPlayer.reset();
        prepared = false;
        setPlaybackState(STATE_IDLE);
    }

    /** Releases the MediaPlayer; the player must not be used afterwards. */
    public void release() {
        if (released) {
            return;
        }
        if (textureView != null) {
            textureView.setSurfaceTextureListener(null);
            textureView = null;
        }
        released = true;
        prepared = false;
        mediaPlayer.release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
        listeners.clear();
    }

    /** True while the state is READY and playback has been requested. */
    public boolean isPlaying() {
        return isPlaying;
    }

    public int getPlaybackState() {
        return playbackState;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    /** {@link #REPEAT_MODE_ONE} loops the media, {@link #REPEAT_MODE_OFF} plays it once. */
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (prepared) {
            mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
        }
    }

    public float getVolume() {
        return volume;
    }

    /** Sets the audio volume, from 0 (silent) to 1 (full). */
    public void setVolume(float volume) {
        this.volume = Math.max(0f, Math.min(1f, volume));
        if (prepared) {
            mediaPlayer.setVolume(this.volume, this.volume);
        }
    }

    /** The duration in milliseconds, or a negative value (media3's TIME_UNSET) while unknown. */
    public long getDuration() {
        if (!prepared) {
            return TIME_UNSET;
        }
        int durationMs = mediaPlayer.getDuration();
        return durationMs > 0 ? durationMs : TIME_UNSET;
    }

    /** The playback position in milliseconds. */
    public long getCurrentPosition() {
        if (prepared) {
            return seekingToMs >= 0 ? seekingToMs : mediaPlayer.getCurrentPosition();
        }
        return pendingSeekMs >= 0 ? pendingSeekMs : 0;
    }

    /** Seeks to a position in milliseconds; before the player is ready the seek is kept until it is. */
    public void seekTo(long positionMs) {
        if (released) {
            return;
        }
        long targetMs = Math.max(0, positionMs);
        if (!prepared) {
            pendingSeekMs = targetMs;
            return;
        }
        seekMediaPlayer(targetMs);
        if (playbackState == STATE_ENDED) {
            // MediaPlayer stays playback-completed after a seek; start() resumes from the new position.
            if (playWhenReady) {
                mediaPlayer.start();
            }
            // From ENDED the state goes straight to READY here; the library's seek moves the state
            // to BUFFERING first.
            setPlaybackState(STATE_READY);
        }
    }

    private void seekMediaPlayer(long positionMs) {
        // Positions past Integer.MAX_VALUE milliseconds are capped here, even though the Android O
        // overload takes a long; the library seeks with the full long.
        int ms = (int) Math.min(positionMs, Integer.MAX_VALUE);
        seekingToMs = ms;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mediaPlayer.seekTo(ms, MediaPlayer.SEEK_CLOSEST);
        } else {
            // Below Android O, this MediaPlayer seek may land on an earlier key frame rather than
            // the exact position the library seeks to.
            mediaPlayer.seekTo(ms);
        }
    }

    private void setSurface(Surface newSurface) {
        if (released) {
            if (newSurface != null) {
                newSurface.release();
            }
            return;
        }
        mediaPlayer.setSurface(newSurface);
        if (surface != null) {
            surface.release();
        }
        surface = newSurface;
    }

    private void fail(PlaybackException error) {
        prepared = false;
        for (Player.Listener listener : listeners) {
            listener.onPlayerError(error);
        }
        setPlaybackState(STATE_IDLE);
    }

    private void setPlaybackState(int state) {
        if (playbackState != state) {
            playbackState = state;
            for (Player.Listener listener : listeners) {
                listener.onPlaybackStateChanged(state);
            }
        }
        updateIsPlaying();
    }

    private void updateIsPlaying() {
        boolean now = playbackState == STATE_READY && playWhenReady;
        if (now != isPlaying) {
            isPlaying = now;
            for (Player.Listener listener : listeners) {
                listener.onIsPlayingChanged(now);
            }
        }
    }
}
