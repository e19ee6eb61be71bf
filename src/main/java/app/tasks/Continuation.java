package app.tasks;

import org.json.JSONException;

/**
 * Computes a value from a {@link SetlistDao}.
 */
public interface Continuation {

    /**
     * Called with the source task; a JSONException thrown here reaches the caller.
     */
    Object then(SetlistDao task) throws JSONException;
}
