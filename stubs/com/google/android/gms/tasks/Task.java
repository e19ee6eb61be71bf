// Stand-in for Play services' Task: here every task is already complete and successful (the
// stand-ins have no server to wait for). A listener added with an activity is called on the main
// looper, posted (never inline), and not at all once the activity is destroyed.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {
    private final TResult result;

    Task(TResult result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return true;
    }

    public TResult getResult() {
        return result;
    }

    public Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Only a destroyed activity skips the call here, while Play services removes an
            // activity-scoped listener once the activity stops.
            if (!activity.isDestroyed()) listener.onComplete(this);
        });
        return this;
    }
}
