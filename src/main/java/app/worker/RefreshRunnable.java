/*
 * A Runnable whose every run calls scheduleRefresh(0) on the Worker given at construction.
 */
package app.worker;

final class RefreshRunnable implements Runnable {
    private final Worker owner;

    RefreshRunnable(Worker worker) {
        owner = worker;
    }

    @Override
    public final void run() {
        owner.scheduleRefresh(0);
    }
}
