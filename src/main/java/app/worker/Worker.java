package app.worker;

/**
 * What a RefreshRunnable runs against: it asks its owner to schedule the next refresh.
 */
interface Worker {
    void scheduleRefresh(long delayMillis);
}
