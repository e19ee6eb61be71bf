package app.setlist;

import callback.DoneCallback;

/**
 * NoOpCallback is a callback that does nothing.
 */
public final class NoOpCallback implements DoneCallback {
    /**
     * Used where a DoneCallback is required but the outcome needs no handling, such as the consent
     * form.
     */
    @Override
    public void onDone() {
    }
}
