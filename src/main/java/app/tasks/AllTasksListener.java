/*
 * Aggregates a fixed number of underlying task outcomes into one task. Each callback updates its
 * counter under lock and then calls checkComplete. Once the counters sum to totalCount, the
 * aggregate task is completed. Failure wins over cancellation, and success completes with a null
 * result. Only the most recent failure's exception is kept as the cause.
 */
package app.tasks;

import java.util.concurrent.ExecutionException;

/**
 * Completes {@link #task} once all of {@link #totalCount} underlying tasks have finished.
 */
public final class AllTasksListener implements SuccessListener, FailureListener, CanceledListener {

    public final int totalCount;
    public final SetlistDao task;
    public final Object lock = new Object();
    public int cancelCount;
    public int successCount;
    public int failureCount;
    public Exception exception;
    public boolean hasCancel;

    public AllTasksListener(int totalCount, SetlistDao task) {
        this.totalCount = totalCount;
        this.task = task;
    }

    @Override
    public final void onCanceled() {
        synchronized (lock) {
            ++cancelCount;
            hasCancel = true;
            checkComplete();
        }
    }

    @Override
    public final void onSuccess(Object result) {
        synchronized (lock) {
            ++successCount;
            checkComplete();
        }
    }

    @Override
    public final void onFailure(Exception e) {
        synchronized (lock) {
            ++failureCount;
            exception = e;
            checkComplete();
        }
    }

    /**
     * Not synchronized itself; every caller already holds lock, which keeps the counters and the
     * completion decision consistent.
     */
    public final void checkComplete() {
        // Example: totalCount 3 with two successes and one cancel gives a sum of 3, no exception
        // and hasCancel true, so setCanceled runs.
        if (successCount + failureCount + cancelCount != totalCount) return;
        if (exception != null) {
            // With one failure out of three, the message reads "1 out of 3 underlying tasks
            // failed", wrapping the last failure received.
            ExecutionException cause = new ExecutionException(
                failureCount + " out of " + totalCount + " underlying tasks failed", exception);
            task.setException(cause);
        } else if (hasCancel) {
            task.setCanceled();
        } else {
            task.setResult(null);
        }
    }
}
