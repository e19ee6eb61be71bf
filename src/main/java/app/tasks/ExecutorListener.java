/*
 * Runs a continuation step for a completed task on executor and relays outcomes to the target
 * task. dispatch wraps the completed task in an i0_2, choosing its argument by mode, and submits
 * it. The callbacks then apply success, failure or cancellation directly to task. clear throws in
 * every mode, so this listener cannot be detached through TaskStopCallback.
 */
package app.tasks;

import java.util.concurrent.Executor;

import o5.i0_2;

/**
 * Runs a continuation on an executor and forwards its outcome to {@link #task}.
 */
public final class ExecutorListener implements TaskListener, SuccessListener, FailureListener, CanceledListener {

    public final int mode;
    public final Executor executor;
    public final Continuation continuation;
    public final SetlistDao task;

    public ExecutorListener(Executor executor, Continuation continuation, SetlistDao task, int mode) {
        this.mode = mode;
        this.executor = executor;
        this.continuation = continuation;
        this.task = task;
    }

    @Override
    public final void dispatch(SetlistDao completed) {
        switch (mode) {
            case 0: {
                // Mode 0 and every other mode differ only in the integer handed to i0_2.
                i0_2 runnable = new i0_2(this, completed, 18, false);
                executor.execute(runnable);
                break;
            }
            default: {
                i0_2 runnable = new i0_2(this, completed, 19, false);
                executor.execute(runnable);
                break;
            }
        }
    }

    @Override
    public void onCanceled() {
        // Each callback writes the outcome straight to task with no lock or check here.
        task.setCanceled();
    }

    @Override
    public void onSuccess(Object result) {
        task.setResult(result);
    }

    @Override
    public final void clear() {
        switch (mode) {
            case 0:
                // Both branches throw, so a stop callback must never reach this listener.
                throw new UnsupportedOperationException();
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    @Override
    public void onFailure(Exception e) {
        task.setException(e);
    }
}
