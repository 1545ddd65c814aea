package unnamed;

public final class DelegatingRunnable implements Runnable {
    public final int mode;
    public final Worker worker;

    public DelegatingRunnable(Worker worker, int mode) {
        this.mode = mode;
        this.worker = worker;
    }

    /**
     * When an object implementing interface <code>Runnable</code> is used to create a thread, starting the thread,
     * causes the object's <code>run</code> method to be called in that separately executing thread.
     * <p>The general contract of the method <code>run</code> is that it may take any action whatsoever.
     *
     * @see Thread#run()
     */
    @Override
    public final void run() {
        // Both branches call worker.execute(), so the mode value does not change what a run does.
        switch (mode) {
            case 0:
                worker.execute();
                break;
            default:
                worker.execute();
                break;
        }
    }
}
