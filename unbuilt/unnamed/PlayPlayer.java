/*
 * Plays one media source through an ExoPlayer rendered into the base player's TextureView.
 * setupViews must run first: it builds the player, attaches the video surface, adds the media
 * source, prepares it and stores it in player, which getPlayer and every later method read. A
 * start position from applySettings may arrive before the duration is known, so seekPositionMs
 * holds it until seekToPosition treats the seek as final. play records a start time that
 * onRenderedFirstFrame turns into a first-frame delay. release tears the player down and empties
 * the containers.
 */
package unnamed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.rtsp.RtspMediaSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public final class PlayPlayer extends BaseVideoPlayer implements PlayerListener {
    /**
     * Pending start position in milliseconds, where 0 means no seek is pending; applySettings
     * never stores a negative value, and seekToPosition resets it once the seek counts as final.
     */
    public int seekPositionMs;
    /**
     * Zero when no first-frame measurement is pending; play sets it only while telemetry is
     * enabled.
     */
    public long playStartTimeMs; // Timestamp for playback start used for telemetry

    public PlayPlayer(Context context, String source, ViewGroup container, PlayerCallback callback) {
        super(context, source, container, callback);
    }

    /**
     * Null until setupViews finishes, and getPlayer throws until then, so no other method may run
     * before setup.
     */
    public ExoPlayerImpl player;

    @Override
    public final void setupViews() {
        Log.d("PlayPlayer", "setupPlayer");
        // These builders and defaults are left empty, so the parsed source URI is the only real
        // input to the media item.
        ClippingConfigurationBuilder clippingBuilder = new ClippingConfigurationBuilder();
        List streamKeys = Collections.EMPTY_LIST;
        ArrayImmutableList subtitleConfigurations = ArrayImmutableList.EMPTY;
        LiveConfigurationBuilder liveBuilder = new LiveConfigurationBuilder();
        RequestMetadata requestMetadata = RequestMetadata.EMPTY;
        String source = this.source;
        Uri uri = Uri.parse(source);
        // If the URI does not parse, the item gets no local configuration.
        LocalConfiguration localConfiguration = uri != null
                ? new LocalConfiguration(uri, null, null, streamKeys, subtitleConfigurations, -9223372036854775807L)
                : null;
        MediaItem mediaItem = new MediaItem("", new ClippingConfiguration(clippingBuilder), localConfiguration,
                new LiveConfiguration(liveBuilder), MediaMetadata.EMPTY, requestMetadata);
        // Parsed a second time; only its scheme is used, to pick the media source type below.
        Uri playbackUri = Uri.parse(source);
        ExoPlayerBuilder exoPlayerBuilder = new ExoPlayerBuilder(context);
        // A builder may build only once: the check fails if buildCalled is already set, and
        // setting it here makes any second build from this builder fail the same way.
        Assertions.checkState(!exoPlayerBuilder.buildCalled);
        exoPlayerBuilder.buildCalled = true;
        ExoPlayerImpl exoPlayer = new ExoPlayerImpl(exoPlayerBuilder);
        TextureView textureView = getTextureView();
        // Attach the texture view as video output
        exoPlayer.verifyApplicationThread();
        // Drops the surface callbacks of any earlier output before the texture view takes over.
        exoPlayer.removeSurfaceCallbacks();
        exoPlayer.textureView = textureView;
        if (textureView.getSurfaceTextureListener() != null) {
            PlayerLog.warn("ExoPlayerImpl", "Replacing existing SurfaceTextureListener.");
        }
        // The player's component listener replaces any previous texture listener and receives this
        // view's later texture events; the warning above only logs the replacement.
        textureView.setSurfaceTextureListener(exoPlayer.componentListener);
        SurfaceTexture surfaceTexture;
        if (textureView.isAvailable()) {
            surfaceTexture = textureView.getSurfaceTexture();
        } else {
            surfaceTexture = null;
        }
        int i = 0;
        // A texture that is not yet available gives no video output and a reported size of 0 by 0.
        if (surfaceTexture == null) {
            exoPlayer.setVideoOutputInternal(null);
            exoPlayer.maybeNotifySurfaceSizeChanged(0, 0);
        } else {
            Surface surface = new Surface(surfaceTexture);
            exoPlayer.setVideoOutputInternal(surface);
            // The player owns this Surface, and release frees it through ownedSurface.
            exoPlayer.ownedSurface = surface;
            exoPlayer.maybeNotifySurfaceSizeChanged(textureView.getWidth(), textureView.getHeight());
        }

        // Registers this object as a listener, which is how the state, playing, error and
        // first-frame callbacks below get called.
        exoPlayer.listeners.add(this);
        // getClass() throws NullPointerException if the parsed URI is null, before its scheme is
        // read.
        playbackUri.getClass();
        // RTSP URIs get an RTSP media source, others go through the player's default factory
        if (Intrinsics.areEqual(playbackUri.getScheme(), "rtsp")) {
            RtspMediaSource.Factory factory = new RtspMediaSource.Factory();
            factory.b = true;
            MediaSource rtspMediaSource = factory.d(mediaItem);
            exoPlayer.verifyApplicationThread();
            List mediaSources = Collections.singletonList(rtspMediaSource);
            exoPlayer.verifyApplicationThread();
            // Inserting at the current number of media sources puts the RTSP source after every
            // existing one.
            exoPlayer.addMediaSources(exoPlayer.mediaSources.size(), mediaSources);
        } else {
            ArrayImmutableList mediaItems = ImmutableLists.of(mediaItem);
            exoPlayer.verifyApplicationThread();
            ArrayList mediaSources = new ArrayList<>();
            // Uses i from above, starting at 0, to map each item through the player's default
            // source factory; the list here holds only the one item.
            for (; i < mediaItems.count; i++) {
                MediaItem currentMediaItem = (MediaItem) mediaItems.get(i);
                mediaSources.add(exoPlayer.mediaSourceFactory.createMediaSource(currentMediaItem));
            }
            exoPlayer.addMediaSources(Integer.MAX_VALUE, mediaSources);
        }
        // Prepare the player
        exoPlayer.verifyApplicationThread();
        PlaybackInfo playbackInfo = exoPlayer.playbackInfo;
        // Prepares only from playback state 1 and otherwise leaves the player as it is. The error
        // is cleared, the state is masked to 4 for an empty timeline or 2 otherwise, one pending
        // acknowledgement is counted and message 29 goes to the internal player.
        if (playbackInfo.playbackState == 1) {
            PlaybackInfo withoutError = playbackInfo.copyWithPlaybackError(null);
            PlaybackInfo maskedInfo = ExoPlayerImpl.maskPlaybackState(withoutError, withoutError.timeline.isEmpty() ? 4 : 2);
            exoPlayer.pendingOperationAcks++;
            exoPlayer.internalPlayer.handler.obtainMessage(29).sendToTarget();
            exoPlayer.updatePlaybackInfo(maskedInfo, 1, false, 5, -9223372036854775807L, -1);
        }
        // Stored only after preparation, so getPlayer works from here on, including in the
        // telemetry block below.
        player = exoPlayer;

        // Without telemetry, setup ends here.
        if (!NativeTelemetry.isEnabled()) {
            return;
        }
        try {
            ExoPlayer currentPlayer = getPlayer();
            TelemetryListener telemetryListener = new TelemetryListener();
            AnalyticsCollector analyticsCollector = ((ExoPlayerImpl) currentPlayer).analyticsCollector;
            analyticsCollector.getClass();
            analyticsCollector.listeners.add(telemetryListener);
            return;
        } catch (Throwable t) {
            Log.w("PlayPlayer", "Could not attach the telemetry listener", t);
            return;
        }
    }

    /**
     * Empty callbacks like this one are still called, because setupViews registers this object as
     * a player listener.
     */
    @Override
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    @Override
    public final void onCues(Cues cues) {
    }

    @Override
    public final void onTracksChanged(Tracks tracks) {
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlaying) {
        Log.d("PlayPlayer", "onIsPlayingChanged isPlaying:" + isPlaying);
        // Launches a PlayerJob on a fresh coroutine scope each time playback starts; nothing is
        // launched when playback stops.
        if (isPlaying) {
            Coroutines.launch(Coroutines.createScope(), null, null, new PlayerJob(this, null, 6), 3);
        }
    }

    @Override
    public final void applySettings(PlayerConfig playerConfig) {
        Log.d("PlayPlayer", "updatePlayerConfig playerConfig:" + playerConfig);
        // A negative start position becomes 0, which means no seek.
        seekPositionMs = Math.max(playerConfig.startPositionMs, 0);
        // Repeat mode
        ExoPlayer currentPlayer = getPlayer();
        // loop maps to repeat mode 1; anything else gives 0.
        int repeatMode = playerConfig.loop ? 1 : 0;
        ExoPlayerImpl exoPlayer = (ExoPlayerImpl) currentPlayer;
        ListenerSet listeners = exoPlayer.listeners;
        exoPlayer.verifyApplicationThread();
        // Only a changed mode is applied: the internal player gets message 11 with the mode, event
        // 8 is queued, the available commands are recomputed and the queued events are flushed
        // together.
        if (exoPlayer.repeatMode != repeatMode) {
            exoPlayer.repeatMode = repeatMode;
            SystemHandlerWrapper handler = exoPlayer.internalPlayer.handler;
            handler.getClass();
            SystemMessage message = SystemHandlerWrapper.obtainPooledMessage();
            message.message = handler.androidHandler.obtainMessage(11, repeatMode, 0);
            message.sendToTarget();
            listeners.queueEvent(8, new IntValueEvent(repeatMode, 2));
            exoPlayer.updateAvailableCommands();
            listeners.flushEvents();
        }
        // Volume
        ExoPlayer currentPlayer1 = getPlayer();
        float volume = playerConfig.volume;
        ExoPlayerImpl exoPlayer1 = (ExoPlayerImpl) currentPlayer1;
        exoPlayer1.verifyApplicationThread();
        // Clamped to 0..1 before comparing, so 1.4 becomes 1.0 and -0.2 becomes 0.0; if the
        // clamped volume is unchanged, nothing is sent.
        float clampedVolume = Util.constrainValue(volume, 0.0F, 1.0F);
        if (exoPlayer1.volume != clampedVolume) {
            exoPlayer1.volume = clampedVolume;
            exoPlayer1.internalPlayer.handler.obtainMessage(32, clampedVolume).sendToTarget();
            exoPlayer1.listeners.sendEvent(22, new VolumeEvent(clampedVolume));
        }
        // Applies a pending start position right away; if the duration is still unknown,
        // seekToPosition keeps it for a later retry.
        if (seekPositionMs > 0) {
            seekToPosition();
        }
    }

    /**
     * Seeks to seekPositionMs and clears it once the seek counts as final. It is called from
     * applySettings, play and on state 3, so repeated calls must be harmless.
     */
    public final void seekToPosition() {
        // With nothing pending, this method does nothing.
        if (seekPositionMs > 0) {
            long duration = ((ExoPlayerImpl) getPlayer()).getDuration();
            // A start beyond a known duration falls back to 0: with a duration of 60000 ms, 90000
            // seeks to 0 and 30000 seeks to 30000. An unknown duration (0 or less) keeps the
            // requested value.
            long position = duration > 0 && seekPositionMs > duration ? 0 : seekPositionMs;
            // Skips the seek when the player is already at the target, but the clearing check at
            // the end still runs.
            if (((ExoPlayerImpl) getPlayer()).getCurrentPosition() != position) {
                ExoPlayerImpl exoPlayer = (ExoPlayerImpl) getPlayer();
                int windowIndex = exoPlayer.getCurrentMediaItemIndex();
                exoPlayer.verifyApplicationThread();
                // Index -1 means there is no current item, so there is nothing to seek in.
                if (windowIndex != -1) {
                    Assertions.checkArgument(windowIndex >= 0);
                    Timeline timeline = exoPlayer.playbackInfo.timeline;
                    // An empty timeline accepts any index; otherwise the index must be below the
                    // window count.
                    if (timeline.isEmpty() || windowIndex < timeline.getWindowCount()) {
                        AnalyticsCollector analyticsCollector = exoPlayer.analyticsCollector;
                        // The seek-started analytics event is sent only while the seeking flag is
                        // not already set.
                        if (!analyticsCollector.seeking) {
                            EventTime eventTime = analyticsCollector.generateCurrentPlayerMediaPeriodEventTime();
                            analyticsCollector.seeking = true;
                            analyticsCollector.sendEvent(eventTime, -1, new AnalyticsEvent(eventTime, 15));
                        }
                        // Counted before both branches; the ad branch acknowledges it by posting
                        // an update that carries one acknowledgement.
                        exoPlayer.pendingOperationAcks++;
                        if (exoPlayer.isPlayingAd()) {
                            PlayerLog.warn("ExoPlayerImpl", "seekTo ignored because an ad is playing");
                            PlaybackInfoUpdate update = new PlaybackInfoUpdate(exoPlayer.playbackInfo);
                            update.incrementPendingOperationAcks(1);
                            ExoPlayerImpl updatePlayer = exoPlayer.playbackInfoUpdateListener.player;
                            updatePlayer.updateHandler.post(new PlayerRunnable(updatePlayer, 18, update));
                        } else {
                            PlaybackInfo playbackInfo = exoPlayer.playbackInfo;
                            int state = playbackInfo.playbackState;
                            // Reads as state 3, or state 4 with a non-empty timeline; either one
                            // is copied as state 2 while the seek is pending.
                            PlaybackInfo newPlaybackInfo = state == 3 || state == 4 && !timeline.isEmpty()
                                    ? exoPlayer.playbackInfo.copyWithPlaybackState(2)
                                    : playbackInfo;
                            int oldWindowIndex = exoPlayer.getCurrentMediaItemIndex();
                            PlaybackInfo maskedInfo = exoPlayer.maskTimelineAndPosition(newPlaybackInfo, timeline,
                                    exoPlayer.maskWindowPositionMsOrGetPeriodPositionUs(timeline, windowIndex, position));
                            ExoPlayerImplInternal internalPlayer = exoPlayer.internalPlayer;
                            // The internal player takes microseconds, so 30000 ms becomes 30000000
                            // us.
                            long positionUs = Util.msToUs(position);
                            internalPlayer.handler.obtainMessage(3, new SeekPosition(timeline, windowIndex, positionUs)).sendToTarget();
                            // The masked info is applied with the item index from before the seek.
                            exoPlayer.updatePlaybackInfo(maskedInfo, 0, true, 1,
                                    exoPlayer.getCurrentPositionUsInternal(maskedInfo), oldWindowIndex);
                        }
                    }
                }
            }
            // Resets the pending position only when the duration is known or the state is 3;
            // otherwise the value stays set, so a later call retries the seek.
            if (duration > 0 || ((ExoPlayerImpl) getPlayer()).getPlaybackState() == 3) {
                seekPositionMs = 0;
                return;
            }
        }
    }

    /**
     * Throws if setupViews has not stored a player yet; callers cast the result to ExoPlayerImpl.
     */
    public final ExoPlayer getPlayer() {
        ExoPlayerImpl exoPlayer = player;
        if (exoPlayer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
            throw null;
        }
        return exoPlayer;
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        Log.e("PlayPlayer", "onPlayerError " + error);
        // Errors are only logged and recorded together with the source; playback is not stopped or
        // retried here.
        PlayerCallback details = new PlayerCallback(16, error);
        NativeTelemetry.recordVideoError("exoplayer", source, details);
    }

    @Override
    public final void onAudioSessionIdChanged(int audioSessionId) {
    }

    @Override
    public final void onPositionDiscontinuity(int reason, PositionInfo oldPosition, PositionInfo newPosition) {
    }

    @Override
    public final void onPositionDiscontinuity(int positionDiscontinuityReason) {
    }

    @Override
    public final void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public final void onSeekProcessed() {
    }

    @Override
    public final void release() {
        Log.d("PlayPlayer", "dispose");
        // Playback is stopped only while the player is playing; the Cues object built after
        // stopping is not kept.
        if (((ExoPlayerImpl) getPlayer()).isPlaying()) {
            // Stop playback
            ExoPlayerImpl exoPlayer = (ExoPlayerImpl) getPlayer();
            exoPlayer.verifyApplicationThread();
            exoPlayer.stopInternal(null);
            ArrayImmutableList emptyList = ArrayImmutableList.EMPTY;
            new Cues(emptyList);
        }
        ExoPlayerImpl exoPlayer = (ExoPlayerImpl) getPlayer();
        // Builds the release log line from the player's identity hash, the device info and the
        // registered module names.
        StringBuilder builder = new StringBuilder("Release ").append(Integer.toHexString(System.identityHashCode(exoPlayer)))
                .append(" [AndroidXMedia3/1.11.1] [").append(Util.DEVICE_DEBUG_INFO).append("] [");
        String modules;
        // The module string is read under the LibraryInfo class lock.
        synchronized (LibraryInfo.class) {
            modules = LibraryInfo.registeredModulesString;
        }
        PlayerLog.info("ExoPlayerImpl", builder.append(modules).append("]").toString());
        exoPlayer.verifyApplicationThread();
        exoPlayer.noisyAudioReceiver.unregister();
        exoPlayer.wakeLock.setActive(false);
        exoPlayer.wifiLock.setActive(false);
        DeviceIdRegistration deviceIdRegistration = exoPlayer.deviceIdRegistration;
        // Device id listeners are unregistered only on SDK 34 or later, and only if the weakly
        // held context has not been collected.
        if (deviceIdRegistration != null && Build.VERSION.SDK_INT >= 34) {
            Context context = (Context) ((WeakReference) deviceIdRegistration.contextRef).get();
            if (context != null) {
                context.unregisterDeviceIdChangeListener((DeviceIdListener) deviceIdRegistration.listener);
            }
        }
        // Remove the bound listener from the player's listener set
        ListenerBinding binding = exoPlayer.listenerBinding;
        ((SystemHandlerWrapper) binding.handler).clear();
        ExoPlayerImpl boundPlayer = (ExoPlayerImpl) binding.player;
        BoundListener boundListener = (BoundListener) binding.listener;
        boundPlayer.verifyApplicationThread();
        ListenerSet listeners = boundPlayer.listeners;
        boundListener.getClass();
        // When thread checks are on, the removal must happen on the listener set's own thread.
        if (listeners.checkThread) {
            Assertions.checkState(Thread.currentThread() == listeners.thread);
        }
        CopyOnWriteArraySet holders = listeners.holders;
        // Removing inside the loop is allowed because CopyOnWriteArraySet iterates over a
        // snapshot. Each matching holder is marked released and gets its pending
        // iteration-finished event before it is removed.
        for (ListenerHolder holder : (CopyOnWriteArraySet<ListenerHolder>) holders) {
            if (holder.listener.equals(boundListener)) {
                IterationFinishedEvent finishedEvent = listeners.iterationFinishedEvent;
                holder.released = true;
                if (finishedEvent != null && holder.needsIterationFinishedEvent) {
                    holder.needsIterationFinishedEvent = false;
                    finishedEvent.invoke(holder.listener, holder.flags.build());
                }
                holders.remove(holder);
            }
        }
        // Release the playback thread, waiting at most 500 ms
        ExoPlayerImplInternal internalPlayer = exoPlayer.internalPlayer;
        boolean internalReleased;
        // Only an internal player that is not yet released and whose playback thread is alive gets
        // message 7 with a wait condition; in every other case the release counts as already done.
        if (!internalPlayer.released && internalPlayer.playbackLooper.getThread().isAlive()) {
            internalPlayer.released = true;
            WaitCondition condition = new WaitCondition(0);
            internalPlayer.handler.obtainMessage(7, condition).sendToTarget();
            internalReleased = condition.await(500L);
        } else {
            internalReleased = true;
        }
        // On timeout, event 10 is sent to the listeners before they are released.
        if (!internalReleased) {
            exoPlayer.listeners.sendEvent(10, new PlayerEvent(1));
        }
        exoPlayer.listeners.release();
        exoPlayer.updateHandler.clear();
        BandwidthMeter bandwidthMeter = exoPlayer.bandwidthMeter;
        AnalyticsCollector analyticsCollector = exoPlayer.analyticsCollector;
        CopyOnWriteArrayList bandwidthListeners = bandwidthMeter.eventDispatcher.listeners;
        // Unhooks the analytics collector from bandwidth reports; CopyOnWriteArrayList also
        // iterates over a snapshot, so removing inside the loop is allowed.
        for (BandwidthListenerEntry entry : (CopyOnWriteArrayList<BandwidthListenerEntry>) bandwidthListeners) {
            if (entry.listener == analyticsCollector) {
                entry.released = true;
                bandwidthListeners.remove(entry);
            }
        }
        PlaybackInfo playbackInfo = exoPlayer.playbackInfo;
        // While sleeping for offload, the info is first replaced by a copy with an estimated
        // position.
        if (playbackInfo.sleepingForOffload) {
            playbackInfo = playbackInfo.copyWithEstimatedPosition();
            exoPlayer.playbackInfo = playbackInfo;
        }
        // The final info is masked to state 1, loads from the current period, has a buffered
        // position equal to the playback position and a total buffered duration of zero.
        PlaybackInfo idleInfo = ExoPlayerImpl.maskPlaybackState(playbackInfo, 1);
        exoPlayer.playbackInfo = idleInfo;
        PlaybackInfo loadingInfo = idleInfo.copyWithLoadingMediaPeriodId(idleInfo.periodId);
        exoPlayer.playbackInfo = loadingInfo;
        loadingInfo.bufferedPositionUs = loadingInfo.positionUs;
        exoPlayer.playbackInfo.totalBufferedDurationUs = 0L;
        AnalyticsCollector collector = exoPlayer.analyticsCollector;
        SystemHandlerWrapper collectorHandler = collector.handler;
        collectorHandler.getClass();
        // Collector task 12 is posted to the collector's handler rather than run inline.
        collectorHandler.post(new CollectorTask(12, collector));
        exoPlayer.removeSurfaceCallbacks();
        Surface surface = exoPlayer.ownedSurface;
        // Frees the Surface created in setupViews, if there was one, and clears the field so it is
        // not released twice.
        if (surface != null) {
            surface.release();
            exoPlayer.ownedSurface = null;
        }
        exoPlayer.playerReleased = true;
        // For a non-empty timeline, the current period must still be found in it; otherwise the
        // assertion fails with the period uid, the timeline class and the window count.
        if (!exoPlayer.playbackInfo.timeline.isEmpty()) {
            PlaybackInfo currentInfo = exoPlayer.playbackInfo;
            boolean periodFound = currentInfo.timeline.getIndexOfPeriod(currentInfo.periodId.periodUid) != -1;
            Locale locale = Locale.US;
            PlaybackInfo latestInfo = exoPlayer.playbackInfo;
            Assertions.checkStateMessage(String.format(locale, "periodUid %s not found in timeline %s with size %d",
                    latestInfo.periodId.periodUid, latestInfo.timeline.getClass().getName(),
                    Integer.valueOf(exoPlayer.playbackInfo.timeline.getWindowCount())), periodFound);
        }
        Log.d("PlayPlayer", "Removing video and banner to the main container view..");
        // The views are cleared last, after the player is released; the banner container is
        // emptied and then detached from the main container.
        videoContainer.removeAllViews();
        ViewGroup bannerContainer = this.bannerContainer;
        bannerContainer.removeAllViews();
        this.container.removeView(bannerContainer);
    }

    @Override
    public final void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override
    public final void onPlaybackSuppressionReasonChanged(int reason) {
    }

    @Override
    public final void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public final void onRenderedFirstFrame() {
        // Measures only the first frame after play. A start at 10000 ms elapsed and a first
        // frame at 10350 give 350 ms. Resetting to 0 makes later frames ignored.
        if (playStartTimeMs > 0L) {
            long firstFrameDelayMs = SystemClock.elapsedRealtime() - playStartTimeMs;
            if (NativeTelemetry.isEnabled()) {
                NativeTelemetry.firstFrameDelayMs = firstFrameDelayMs;
            }
            playStartTimeMs = 0L;
        }
    }

    @Override
    public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public final void onCues(List list) {
    }

    @Override
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override
    public final void onPlayWhenReadyChanged(int reason, boolean playWhenReady) {
    }

    @Override
    public final void onVolumeChanged(float volume) {
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public final void onPlaybackParametersChanged(PlaybackParameters options) {
    }

    @Override
    public final void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    @Override
    public final void onMetadata(Metadata metadata) {
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        // Retries a pending seek once the state reaches 3, which covers the case where
        // seekToPosition kept seekPositionMs because the duration was unknown.
        if (state == 3 && seekPositionMs > 0) {
            seekToPosition();
        }
    }

    @Override
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public final void play() {
        Log.d("PlayPlayer", "play");
        // Any pending start position is applied before playback begins.
        if (seekPositionMs > 0) {
            seekToPosition();
        }
        // The start time and play count are recorded only while telemetry is enabled, so the
        // first-frame delay is measured only then.
        if (NativeTelemetry.isEnabled()) {
            playStartTimeMs = SystemClock.elapsedRealtime();
            if (NativeTelemetry.isEnabled()) {
                NativeTelemetry.playCount.incrementAndGet();
            }
        }
        ExoPlayerImpl exoPlayer = (ExoPlayerImpl) getPlayer();
        exoPlayer.verifyApplicationThread();
        // Sets play-when-ready to true with reason code 1, then shows the watermark.
        exoPlayer.updatePlayWhenReady(1, true);
        showWaterMark();
    }
}
