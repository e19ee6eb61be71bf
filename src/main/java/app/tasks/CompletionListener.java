package app.tasks;

/**
 * Listener for a {@link SetlistDao} that is notified whatever the outcome.
 */
public interface CompletionListener {

    /**
     * Called when the task has completed, both for successes and failures.
     *
     * @param task The {@link SetlistDao} that completed,
     *             containing either the result or the error cause.
     */
    void onComplete(SetlistDao task);
}
