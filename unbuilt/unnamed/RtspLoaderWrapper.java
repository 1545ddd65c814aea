package unnamed;

/**
 * Pairs a loader with its RTSP loader helper and releases them together.
 */
public final class RtspLoaderWrapper
{
    public final RtspPeriod owner;
    public final NamedWorker loader;
    public final RtspLoaderHelper periodHelper;
    public final SampleQueue sampleQueue;
    public boolean released;
    public boolean started;

    public RtspLoaderWrapper(RtspPeriod mediaPeriod, RtspTrack rtspMediaSource, int n, ChannelFactory channelFactory)
    {
        this.owner = mediaPeriod;
        // The thread name ends with the index n.
        this.loader = new NamedWorker(3, StringUtils.appendInt(n, "ExoPlayer:RtspMediaPeriod:RtspLoaderWrapper "));
        NamedWorker worker = mediaPeriod.worker;
        // The sample queue is made before the helper, which takes it; its listener is attached last.
        this.sampleQueue = new SampleQueue(worker, null, null);
        this.periodHelper = new RtspLoaderHelper(mediaPeriod, rtspMediaSource, n, this.sampleQueue, channelFactory);
        this.sampleQueue.listener = mediaPeriod.eventListener;
    }

    public final void release()
    {
        // Later calls do nothing, so the owner is notified only once.
        if (this.released)
        {
            return;
        }

        // The load is marked canceled before the owner hears of the release.
        this.periodHelper.loadable.canceled = true;
        // The loader's worker thread and the sample queue end with the wrapper.
        this.loader.release();
        this.sampleQueue.close();
        this.released = true;
        this.owner.onWrapperReleased();
    }
}
