package app.tasks;

import java.util.concurrent.ExecutionException;

import org.json.JSONException;

/**
 * Creates the next {@link SetlistDao} from a value.
 */
public interface TaskFactory {

    /**
     * @param task The input of the continuation.
     * @return A new {@link SetlistDao}.
     */
    SetlistDao create(Object task) throws InterruptedException, ExecutionException, JSONException;
}
