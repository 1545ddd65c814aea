/*
 * Plays one video source through a MediaPlayer. setupViews creates the player, sets its listeners
 * and data source and starts async preparation. play, applySettings and seekToStart all check
 * prepared: a play before preparation is recorded in pendingPlay, and a start position waits in
 * seekPosition. onPrepared then carries out both. release detaches the listeners, hands the player
 * to a shared executor, and clears the layouts.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.ViewGroup;

import java.util.concurrent.ExecutorService;

import kotlin.jvm.internal.Intrinsics;

public final class VideoPlayer extends BaseVideoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener {
    /**
     * Null until setupViews runs; read through getPlayer.
     */
    public MediaPlayer player;
    /**
     * Set only by onPrepared.
     */
    public boolean prepared;
    /**
     * Start position in milliseconds still to be applied; 0 means none.
     */
    public int seekPosition;
    public boolean pendingPlay;

    public VideoPlayer(Context context,
                       String source,
                       ViewGroup rootLayout,
                       PlayerCallback callback) {
        super(context, source, rootLayout, callback);
    }

    /**
     * Throws when called before setupViews has assigned the player.
     */
    public final MediaPlayer getPlayer() {
        MediaPlayer player = this.player;
        if (player == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
            throw null;
        }
        return player;
    }

    /**
     * Errors while setting the data source are printed and not rethrown. prepareAsync is still
     * attempted, and its own errors are printed too.
     */
    @Override
    public final void setupViews() {
        String source = this.source;
        MediaPlayer mediaPlayer = new MediaPlayer();
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build();
        mediaPlayer.setAudioAttributes(attributes);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnErrorListener((MediaPlayer.OnErrorListener) (new PlayerErrorListener(this)));
        this.player = mediaPlayer;
        try {
            if (StringUtils.startsWith(source, "file:///android_asset/", false)) {
                String assetName = (String) ListUtils.last(StringUtils.split(source, new String[]{"file:///android_asset/"}));

                try {
                    AssetFileDescriptor descriptor = context.getAssets().openFd(assetName);
                    descriptor.getClass();
                    // Uses the descriptor's offset and length, since an asset can sit inside a
                    // larger file.
                    getPlayer().setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                    // The player keeps its own copy of the descriptor.
                    descriptor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Any other source is handed to the player as a parsed Uri.
                getPlayer().setDataSource(context, Uri.parse(source));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Skipped once prepared, so preparation is not started a second time.
            if (!prepared) {
                getPlayer().prepareAsync();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A negative start position counts as 0. Before preparation the seek cannot run; onPrepared or
     * play retries it.
     */
    @Override
    public final void applySettings(PlayerSettings settings) {
        seekPosition = settings.startPosition < 0 ? 0 : settings.startPosition;
        getPlayer().setLooping(settings.looping);
        getPlayer().setVolume(settings.volume, settings.volume);
        if (seekPosition > 0) {
            seekToStart();
        }
    }

    /**
     * Only runs once prepared and only with a pending position. A position past a known duration
     * seeks to 0, e.g. 90000 ms in a 60000 ms video. A seek to the position the player is already
     * at is skipped.
     */
    public final void seekToStart() {
        if (seekPosition > 0 && prepared) {
            int seekPos;
            if (getPlayer().getDuration() > 0 && seekPosition > getPlayer().getDuration()) {
                seekPos = 0;
            } else {
                seekPos = seekPosition;
            }
            if (getPlayer().getCurrentPosition() != seekPos) {
                // From API 26 the seek goes through SeekCompat; older versions use the plain
                // seekTo.
                if (Build.VERSION.SDK_INT >= 26) {
                    SeekCompat.seekTo(getPlayer(), seekPos);
                } else {
                    getPlayer().seekTo(seekPos);
                }
            }
            // prepared is already true in this block, so seekPosition is reset to 0 on every pass.
            if (getPlayer().getDuration() > 0 || prepared) {
                seekPosition = 0;
            }
        }
    }

    /**
     * The listeners are cleared first, so no prepared, info or error callbacks arrive during
     * teardown. A failure there is logged as a warning and release carries on.
     */
    @Override
    public final void release() {
        ExecutorService executor = MediaReleaseWatchdog.executor;
        MediaPlayer mediaPlayer = getPlayer();
        try {
            mediaPlayer.setOnPreparedListener(null);
            mediaPlayer.setOnInfoListener(null);
            mediaPlayer.setOnErrorListener(null);
        } catch (Exception e) {
            AppLogger.logger.warn(e, "Clearing MediaPlayer listeners failed");
        }
        long start = MediaReleaseWatchdog.releaseStartedAt.get();
        // When a release start is recorded and 30000 ms or more have passed, the app is restarted.
        // compareAndSet lets only the first caller trigger it.
        if (start != 0L && ((Number) MediaReleaseWatchdog.clock.invoke()).longValue() - start >= 30000L && MediaReleaseWatchdog.restartTriggered.compareAndSet(false, true)) {
            // The elapsed time is shown in whole seconds, e.g. 45500 ms shows as 45 s.
            AppLogger.logger.info("A MediaPlayer release has not returned for " + (((Number) MediaReleaseWatchdog.clock.invoke()).longValue() - start) / 1000L + " s: the media server is wedged, restarting the app");
            MediaReleaseWatchdog.restartApp.invoke();
        }
        // The player is queued on the watchdog executor inside a TaskRunnable of kind 26 instead
        // of being worked on here.
        MediaReleaseWatchdog.executor.execute(new TaskRunnable(26, mediaPlayer));
        Log.d("PlayPlayer", "Removing video and banner to the main container view..");
        this.rootLayout.removeAllViews();
        ViewGroup contentLayout = this.contentLayout;
        contentLayout.removeAllViews();
        // contentLayout is emptied and then taken out of container.
        this.container.removeView(contentLayout);
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Only the rendering start is handled. Returning false leaves the event unmarked.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            // The play count grows only while PlaybackStats is enabled.
            if (PlaybackStats.isEnabled()) {
                PlaybackStats.playedCount.incrementAndGet();
            }
            Log.d("PlayPlayer", "onVideoPlayed");
            // The callback runs only when a tag is set.
            String currentTag = tag;
            if (currentTag != null) {
                callback.onVideoPlayed(currentTag);
            }
        }
        return false;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // prepared must be true before seekToStart, which does nothing otherwise.
        prepared = true;
        if (seekPosition > 0) {
            seekToStart();
        }
        // Plays now if play was called before preparation finished.
        if (pendingPlay) {
            getPlayer().start();
            showWaterMark();
        }
    }

    /**
     * Sends video output to a new Surface on the texture. setupViews must already have run, and a
     * null texture throws at getClass.
     */
    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        texture.getClass();
        getPlayer().setSurface(new Surface(texture));
    }

    /**
     * Before preparation this only records the request, and onPrepared starts playback. When the
     * player is already playing nothing happens. Otherwise any pending seek runs first, then
     * playback starts and the watermark shows.
     */
    @Override
    public final void play() {
        if (!prepared) {
            pendingPlay = true;
        } else if (!getPlayer().isPlaying()) {
            if (seekPosition > 0) {
                seekToStart();
            }
            getPlayer().start();
            showWaterMark();
        }
    }
}
