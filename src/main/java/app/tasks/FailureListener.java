package app.tasks;

/**
 * Callback for when a {@link SetlistDao} fails.
 */
public interface FailureListener {

    /**
     * Called if the task failed.
     *
     * @param e The exception from the {@link SetlistDao}.
     */
    void onFailure(Exception e);
}
