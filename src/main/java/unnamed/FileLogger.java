/*
 * A Timber tree that writes each log call as one timestamped line to a file opened in append mode.
 * The constructor opens a buffered writer and starts a daemon timer that flushes it every five
 * seconds. log and flush share that one writer and are both synchronized on the logger, so a flush
 * never lands in the middle of a line. If the file cannot be opened, the writer stays null and
 * every log call returns at once.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

/**
 * The file logger: a Timber tree that appends each line to logs/play.log under the app's
 * external files (or files) folder, flushed every few seconds by its timer.
 */
public final class FileLogger extends Timber.Tree {
    /**
     * A daemon timer, so its thread never keeps the process alive.
     */
    public final Timer timer = new Timer("FileLogger", true);
    public Writer writer;
    public final File file;
    /**
     * SimpleDateFormat is not thread-safe; it is only used inside the synchronized log method.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public FileLogger(Context context) {
        File base = context.getExternalFilesDir(null);
        // Falls back to internal storage when getExternalFilesDir returns null, for example when
        // shared storage is unavailable.
        file = new File(base != null ? base : context.getFilesDir(), "logs/play.log");
        try {
            // The logs folder is created first, because FileWriter does not create missing parent
            // directories.
            file.getParentFile().mkdirs();
            writer = new BufferedWriter(new FileWriter(file, true));
        } catch (IOException e) {
            Log.w("FileLogger", "Cannot open the log file " + file, e);
        }
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                flush();
            }
        }, 5000, 5000);
    }

    public synchronized void flush() {
        try {
            if (writer != null) writer.flush();
        } catch (IOException e) {
            Log.w("FileLogger", "Cannot write the log file", e);
        }
    }

    @Override
    protected synchronized void log(int priority, String tag, String message, Throwable t) {
        // Timber has already appended t's stack trace to message, so t is not written separately.
        if (writer == null) return;
        try {
            // The priority letter comes from priority - Log.VERBOSE clamped to 0..5 as an index
            // into "VDIWEA". For example, Log.WARN (5) gives index 3, 'W', and Log.ASSERT (7)
            // gives 5, 'A'.
            writer.write(format.format(new Date()) + " " + "VDIWEA".charAt(Math.max(0, Math.min(5, priority - Log.VERBOSE)))
                + "/" + (tag != null ? tag : "Play") + ": " + message + "\n");
        } catch (IOException e) {
            Log.w("FileLogger", "Cannot write the log file", e);
        }
    }
}
