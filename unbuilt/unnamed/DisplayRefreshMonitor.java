/*
 * Base for listeners that track display refresh through a Choreographer and a DisplayManager;
 * subclasses supply startListening, stopListening and display-change handling, while added and
 * removed displays are ignored here.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.view.Choreographer;

public abstract class DisplayRefreshMonitor implements DisplayManager.DisplayListener {
   public final Choreographer choreographer;
   public final DisplayManager displayManager;
   public volatile long lastFrameTime;
   public volatile long lastTimestamp;

   public DisplayRefreshMonitor(Choreographer choreographer, DisplayManager displayManager) {
      this.choreographer = choreographer;
      this.displayManager = displayManager;
      // Both timestamps start at Long.MIN_VALUE + 1 before any frame is recorded; volatile makes
      // later writes visible across threads.
      this.lastFrameTime = -9223372036854775807L;
      this.lastTimestamp = -9223372036854775807L;
   }

   public abstract void startListening();

   public abstract void stopListening();

   @Override
   public final void onDisplayAdded(int displayId) {
   }

   @Override
   public final void onDisplayRemoved(int displayId) {
   }
}
