/*
 * Runnable that performs one failure scenario picked by crashType: taking a shared lock, throwing
 * an uncaught exception, spinning forever, sleeping a minute, exhausting memory or exiting the
 * process, with any value outside 0 to 6 meaning exit.
 */
package unnamed;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

import java.util.ArrayList;

/**
 * Runs one of several deliberate crash, hang or exit scenarios selected by {@code crashType}.
 */
public final class CrashSimulator implements Runnable {
    public final int crashType;

    public CrashSimulator(int crashType){
        this.crashType = crashType;
    }

    @Override
    public final void run() {
        switch (crashType){
            case 0:
            {
                int value = AlarmManagerSchedulerBroadcastReceiver.a;
                return;
            }
            case 1:
                // expected to block on the shared lock
                synchronized (SharedUtils.lock) {
                    // Logged only if the lock was free and got acquired, meaning the expected hang
                    // did not happen.
                    AppLogger.instance.warn("ANR-Failed: There should be a dead lock before this message");
                }
                return;
            case 2:
                // The message names a thread, but the exception is thrown on whichever thread runs
                // this.
                throw new RuntimeException("CRASH_TEST: uncaught exception on the main thread");
            case 3:
                throw new RuntimeException("CRASH_TEST: uncaught exception on a background thread");
            case 4:
                AppLogger.instance.info("Infinite loop crash simulator!");
                while(true) {
                }
            case 5:
            {
                // 60 seconds, which toMillis turns into 60000 ms for the sleep.
                long duration = DurationFactory.of(60, TimeUnitKind.SECONDS);
                AppLogger.instance.info("Sleep crash simulator");

                try {
                    Thread.sleep(DurationValue.toMillis(duration));
                } catch (InterruptedException e) {
                    // An interrupt ends the sleep early; the stack trace is printed and the method
                    // returns.
                    e.printStackTrace();
                }
                return;
            }
            case 6:
            {
                ArrayList<byte[]> list = new ArrayList<>();
                while (true) {
                    // Each array is 4194304 bytes, 4 MiB, and the list keeps every one reachable,
                    // so the loop ends only with an OutOfMemoryError.
                    list.add(new byte[4194304]);
                }
            }
            default:
                System.exit(0);
                // Exit status 0; this throw is reached only if System.exit returns.
                throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
        }
    }
}
