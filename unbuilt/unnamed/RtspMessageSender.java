/*
 * Starts its own HandlerThread at construction and keeps a Handler on that thread's looper, along
 * with the output stream. close posts a ThreadTask built from that thread to the handler, then
 * blocks until the thread ends. If the wait is interrupted, the sender thread is interrupted.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import java.io.Closeable;
import java.io.OutputStream;

/** Sender of RTSP messages on a dedicated thread. */
public final class RtspMessageSender implements Closeable {
  public final HandlerThread thread;
  public final Handler handler;
  public final OutputStream outputStream;

  public RtspMessageSender(RtspChannel channel, OutputStream outputStream) {
    this.outputStream = outputStream;
    thread = new HandlerThread("ExoPlayer:RtspMessageChannel:Sender");
    thread.start();
    // getLooper is called after start, so the handler is bound to the running thread's looper.
    handler = new Handler(thread.getLooper());
  }

  @Override
  public final void close() {
    Thread senderThread = this.thread;
    handler.post(new ThreadTask(2, senderThread));
    try {
      senderThread.join();
    } catch (InterruptedException e) {
      senderThread.interrupt();
    }
  }
}
