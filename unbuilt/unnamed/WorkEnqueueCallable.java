/*
 * Callable with two modes over a worker runner. Mode 0 returns true when the work should not start
 * now: its spec is not enqueued, or it is periodic or a retried attempt and the current time is
 * before its next run time. Any other mode reads the stored state and, only when it is ENQUEUED,
 * marks it RUNNING, runs a blocking database step and records stop reason -256, returning true.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class WorkEnqueueCallable implements Callable<Boolean>
{
    public WorkEnqueueCallable(WorkerRunner runner, int mode)
    {
        this.mode = mode;
        this.holder = runner;
    }

    @Override
    public final Boolean call()
    {
        int mode = this.mode;

        WorkState enqueued = WorkState.ENQUEUED;
        WorkerRunner runner = holder;
        switch (mode)
        {
            case 0:
            {
                JobRequest jobRequest = runner.workSpec;
                String id = jobRequest.id;

                if (jobRequest.state != enqueued)
                {
                    String tag = WorkerRunnerLog.tag;
                    Logger2.get().debug(tag, id + " is not in ENQUEUED state. Nothing more to do");
                    return Boolean.valueOf(true);
                }

                // Example: a one-time spec with runAttemptCount 1 whose nextRunTime is still ahead
                // returns true; with runAttemptCount 0 it falls through and returns false.
                if ((jobRequest.isPeriodic() || (jobRequest.state == enqueued && jobRequest.runAttemptCount > 0)) && System.currentTimeMillis() < jobRequest.nextRunTime())
                {
                    Logger2.get().debug(WorkerRunnerLog.tag, "Delaying execution for " + id + " because it is being executed before schedule.");
                    return Boolean.valueOf(true);
                }

                return Boolean.valueOf(false);
            }
            default:
            {
                boolean b = false;
                WorkSpecDao dao = runner.workSpecDao;
                String id = runner.workSpecId;
                WorkState state = dao.getState(id);

                // Any other stored state leaves the database untouched and returns false.
                if (state == enqueued)
                {
                    dao.setState(WorkState.RUNNING, id);
                    ((Number) CommonUtils.performBlocking(dao.database, false, true, new IndexedLambda(16, id))).intValue();
                    b = true;
                    dao.setStopReason(-256, id);
                }

                return Boolean.valueOf(b);
            }
        }
    }

    public final int mode;
    public final WorkerRunner holder;
}
