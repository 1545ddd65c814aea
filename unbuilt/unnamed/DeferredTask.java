/*
 * Runnable whose behaviour depends on which constructor built it. Mode 0 records a session, clears
 * the tracker's pending session and queues a ServiceTask on the host's client. Mode 1 runs a
 * RefreshAction and then schedules itself again. owner and payload hold different types in each
 * mode and are cast back in run.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class DeferredTask implements Runnable {
   public final int mode;
   public final Object owner;
   public final Object payload;
   public final long delay;

   public DeferredTask(SessionTracker tracker, SessionInfo session, long delay) {
      this.mode = 0;
      this.owner = session;
      this.delay = delay;
      this.payload = tracker;
   }

   @Override
   public final void run() {
      switch (this.mode) {
         case 0: {
            SessionTracker tracker = (SessionTracker) this.payload;
            // The stored delay is passed to recordSession unchanged, with false as the second
            // argument.
            tracker.recordSession((SessionInfo) this.owner, false, this.delay);
            tracker.pendingSession = null;
            ServiceClient client = ((ServiceHost) tracker.host).getServiceClient();
            client.verifyThread();
            client.verifyState();
            client.enqueue(new ServiceTask(client, null));
            return;
         }
         default: {
            ((RefreshAction) this.owner).run();
            TaskScheduler scheduler = (TaskScheduler) this.payload;
            // schedule this task to run again after the delay
            ListenableTask task = new ListenableTask(Executors.callable(this, null));
            // Here delay is read in minutes. Because the callable wraps this same instance, each
            // run queues the next one.
            ScheduledFuture future = scheduler.executor.schedule(task, this.delay, TimeUnit.MINUTES);
            ScheduledTask scheduled = new ScheduledTask(task, future);
            scheduled.addListener(new TaskAction(2, scheduled), InlineExecutor.INSTANCE);
            return;
         }
      }
   }

   public DeferredTask(SchedulerOwner source, RefreshAction action, TaskScheduler scheduler, long delay) {
      this.mode = 1;
      this.owner = action;
      this.payload = scheduler;
      this.delay = delay;
   }
}
