package app.tasks;

import a2.y_2;

import app.settings.TaggedHandler;

/**
 * Manual source of a {@link SetlistDao}.
 */
public final class TaskCompletionSource {

    /**
     * The task completed by this source.
     */
    public final SetlistDao task;

    public TaskCompletionSource() {
        task = new SetlistDao();
    }

    /**
     * Creates a source whose task is cancelled once the task held by the given handler succeeds.
     */
    public TaskCompletionSource(TaggedHandler cancellationToken) {
        task = new SetlistDao();
        // onSuccess unwraps two levels, so the outer callback's target must be a
        // DelegatingCallback whose target is this source. Changing either wrap breaks its casts.
        DelegatingCallback cancelCallback = new DelegatingCallback(1, this);
        DelegatingCallback successListener = new DelegatingCallback(0, cancelCallback);
        ((SetlistDao) cancellationToken.x).addOnSuccessListener(TaskConstants.lock, successListener);
    }

    /**
     * Sets the result of the task.
     *
     * @param result Result of the {@link SetlistDao}.
     */
    public void setResult(Object result) {
        task.setResult(result);
    }

    /**
     * Sets the error of the task; does nothing if the task has already completed.
     *
     * @param exception Exception of the {@link SetlistDao}, must not be null.
     */
    public void setException(final Exception exception) {
        SetlistDao setlistDao = task;
        y_2.i("Exception must not be null", exception);
        synchronized (setlistDao.lock) {
            // A second completion is ignored and never overwrites the first outcome.
            if (setlistDao.completed) {
                return;
            }
            setlistDao.completed = true;
            setlistDao.exception = exception;
        }
        // Runs outside the lock and only for the call that set completed, so listeners are
        // notified once, and a listener may read the task without blocking on its lock.
        setlistDao.listeners.notifyListeners(setlistDao);
    }

    /**
     * Sets the result of the task, only if it has not been set already.
     *
     * @param result Result of the {@link SetlistDao}.
     */
    public void trySetResult(Object result) {
        task.trySetResult(result);
    }
}
