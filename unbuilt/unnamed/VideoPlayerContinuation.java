/*
 * Resume state for a suspended VideoPlayerModel.runSuspended call: invokeSuspend stores the value
 * it was resumed with, flags label, and calls runSuspended again with this continuation.
 */
package unnamed;

public final class VideoPlayerContinuation extends ContinuationBase {
    public Object result;
    public int label;
    public final VideoPlayerModel model;

    public VideoPlayerContinuation(VideoPlayerModel videoPlayerModel, ContinuationBase continuationBase) {
        super(continuationBase);
        this.model = videoPlayerModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // High bit marks the call as resumed through this continuation
        this.label |= Integer.MIN_VALUE;
        return this.model.runSuspended(this);
    }
}
