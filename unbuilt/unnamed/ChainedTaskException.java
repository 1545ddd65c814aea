/*
 * Exception carrying a thread name, an optional cause and an int code, all passed to its parent
 * constructor.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ChainedTaskException extends ChainedException {
  public ChainedTaskException(@NonNull String threadName, @Nullable Exception cause, int code) {
    super(threadName, cause, code);
  }
}
