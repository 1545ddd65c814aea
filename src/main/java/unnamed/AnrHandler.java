/*
 * Turns a main-thread stack into one error log entry, with each frame on its own indented line as
 * in a Java stack trace, and then records anr as the restart reason.
 */
package unnamed;

/** What the ANR watchdog tells; mode 27 logs the main thread's stack and marks the restart reason. */
public final class AnrHandler {
    public final int mode;
    public final Object captured;

    public AnrHandler(int mode, Object captured) {
        this.mode = mode;
        this.captured = captured;
    }

    public void onAppNotResponding(StackTraceElement[] mainStack) {
        StringBuilder trace = new StringBuilder("ANR: the main thread is blocked");
        // An empty stack still logs the header line.
        for (StackTraceElement element : mainStack) trace.append("\n\tat ").append(element);
        AppLogger.logger.error(trace.toString());
        NativeTelemetry.markRestartReason("anr");
    }
}
