/*
 * Error handler that never retries and hands the payload of status codes 3, 4 and 5 to its sink,
 * reporting each of those as handled.
 */
package unnamed;

public final class CodeDispatcher implements ErrorHandler {
    public final EventSink sink;

    public CodeDispatcher(EventSink sink) {
        this.sink = sink;
    }

    @Override
    public final boolean shouldRetry(Exception ex) {
        // Every exception is reported as not retryable.
        return false;
    }

    /**
     * Forwards the payload of status codes 3 to 5 to the sink.
     */
    @Override
    public final boolean handleStatus(StatusInfo s) {
        switch(s.code) {
            case(3):
                this.sink.accept(s.payload);
                return true;
            case(4):
                this.sink.accept(s.payload);
                return true;
            case(5):
                this.sink.accept(s.payload);
                return true;
            // Any other code leaves the sink untouched and returns false.
            default:
        }
        return false;
    }
}
