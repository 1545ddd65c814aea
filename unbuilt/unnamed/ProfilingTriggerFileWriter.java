/*
 * Consumer that, for each ProfilingResult, creates an empty marker file for this session named
 * after the result's trigger type. The path comes from reporter.g.b(sessionId, name), and both an
 * existing file and an IOException end in a log entry under the FirebaseCrashlytics tag, so accept
 * does not pass IOException on.
 */
package unnamed;

import android.os.ProfilingResult;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

public final class ProfilingTriggerFileWriter implements Consumer {
  public final d10 reporter;
  public final String sessionId;

  @Override
  public final void accept(@NonNull Object input) {
    // Input that is not a ProfilingResult throws ClassCastException here, before any file work.
    ProfilingResult result = (ProfilingResult)input;
    // Only types 8 and 7 get their own file names; every other value shares trigger-type-unknown.
    String file_name = result.getTriggerType() == 8 ? "trigger-type-anomaly" : (result.getTriggerType() == 7 ? "trigger-type-oom" : "trigger-type-unknown");
    try {
      File file = this.reporter.g.b(this.sessionId, file_name);
      // A false result means the file already existed. That is logged at debug level only, not
      // treated as an error.
      if (!file.createNewFile()) {
        String message = "Trigger file " + file_name + " exists for session: " + this.sessionId;
        // The message is built even when debug logging is off.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
          Log.d("FirebaseCrashlytics", message, (Throwable)null);
        }
      }
    } catch (IOException e) {
      // The IOException itself is not passed to the log.
      Log.e("FirebaseCrashlytics", "Unable to touch trigger file ".concat(file_name), (Throwable)null);
    }

  }

  public ProfilingTriggerFileWriter(@NonNull d10 reporter, @NonNull String sessionId) {
    this.reporter = reporter;
    this.sessionId = sessionId;
  }
}
